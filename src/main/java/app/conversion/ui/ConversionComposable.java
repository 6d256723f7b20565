package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Both branches make the identical archiveCompressScreen call, so kind has no effect on what is
 * rendered.
 */
public final class ConversionComposable implements b2.e_2 {
  public final int kind;

  public final ArchiveCompressDraft draft;

  public final b2.a_2 onBack;

  public final b2.c_2 onFormat;

  public final b2.c_2 onSave;

  public final int flags;

  public ConversionComposable(
    ArchiveCompressDraft draft_0,
    b2.a_2 onBack_0,
    b2.c_2 onFormat_0,
    b2.c_2 onSave_0,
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
        // The stored flags are passed with bit 0 set. The changed argument is unboxed but
        // otherwise ignored, and a non-Integer makes the cast throw.
        ConversionComposables.archiveCompressScreen(draft, onBack, onFormat, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return N1.s.a;
      }
      default -> {
        Composer composer_1 = (Composer) composer;
        ((Integer) changed).intValue();
        ConversionComposables.archiveCompressScreen(draft, onBack, onFormat, onSave, composer_1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return N1.s.a;
      }
    }
  }
}
