/*
 * A restartable composable body that renders archiveCompressScreen from a stored draft and three
 * callbacks. It receives the Composer and the change flags as untyped arguments and returns Unit.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both branches make the identical archiveCompressScreen call, so kind has no effect on what is
 * rendered.
 */
public final class ConversionComposable implements Function2<Object, Object, Object> {
  public final int kind;

  public final ArchiveCompressDraft draft;

  public final Function0<Object> onBack;

  public final Function1<Object, Object> onFormat;

  public final Function1<Object, Object> onSave;

  public final int flags;

  /**
   * Argument order differs from field order: flags is second to last and kind is last, so callers
   * must pass them in those positions.
   */
  public ConversionComposable(
    ArchiveCompressDraft draft_0,
    Function0<Object> onBack_0,
    Function1<Object, Object> onFormat_0,
    Function1<Object, Object> onSave_0,
    int flags_0,
    int kind_0
  ) {
    this.kind = kind_0;
    draft = draft_0;
    onBack = onBack_0;
    onFormat = onFormat_0;
    onSave = onSave_0;
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    switch (kind_0) {
      case 0 -> {
        Composer composer_0 = (Composer) composer;
        ((Integer) changed).intValue();
        // The stored flags get bit 0 forced on before RecomposeScopeImplKt.updateChangedFlags
        // adjusts them for this call. The changed argument is only unboxed, so anything but an
        // Integer throws ClassCastException.
        ConversionComposables.archiveCompressScreen(draft, onBack, onFormat, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
      }
      default -> {
        Composer composer_1 = (Composer) composer;
        ((Integer) changed).intValue();
        ConversionComposables.archiveCompressScreen(draft, onBack, onFormat, onSave, composer_1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
