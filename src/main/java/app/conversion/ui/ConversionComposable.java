package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both branches make the identical archiveCompressDialog call, so kind has no effect on what is
 * rendered.
 */
public final class ConversionComposable implements Function2<Object, Object, Object> {
  public final int kind;

  public final ArchiveCompressDraft draft;

  public final Function0<Object> content;

  public final Function1<Object, Object> onConfirm;

  public final Function1<Object, Object> onCancel;

  public final int flags;

  public ConversionComposable(
    ArchiveCompressDraft draft_0,
    Function0<Object> content_0,
    Function1<Object, Object> onConfirm_0,
    Function1<Object, Object> onCancel_0,
    int flags_0,
    int kind_0
  ) {
    this.kind = kind_0;
    draft = draft_0;
    content = content_0;
    onConfirm = onConfirm_0;
    onCancel = onCancel_0;
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    switch (kind_0) {
      case 0 -> {
        Composer composer_0 = (Composer) composer;
        ((Integer) changed).intValue();
        // The stored flags are passed with bit 0 set. The changed argument is unboxed but
        // otherwise ignored, and a non-Integer makes the cast throw.
        ConversionComposables.archiveCompressDialog(draft, content, onConfirm, onCancel, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
      }
      default -> {
        Composer composer_1 = (Composer) composer;
        ((Integer) changed).intValue();
        ConversionComposables.archiveCompressDialog(draft, content, onConfirm, onCancel, composer_1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
