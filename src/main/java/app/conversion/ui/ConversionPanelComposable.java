package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Both branches make the identical pdfMetadataPanel call, so kind does not change behaviour.
 */
public final class ConversionPanelComposable implements b2.e_2 {
  public final int kind;

  public final PdfMetadataDraft state;

  public final b2.a_2 onBack;

  public final b2.h_2 onSave;

  public final int flags;

  public ConversionPanelComposable(
    PdfMetadataDraft state_0,
    b2.a_2 onBack_0,
    b2.h_2 onSave_0,
    int flags_0,
    int kind_0
  ) {
    kind = kind_0;
    state = state_0;
    onBack = onBack_0;
    onSave = onSave_0;
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    switch (kind_0) {
      case 0 -> {
        ScreenComposables.pdfMetadataPanel(state, onBack, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      default -> ScreenComposables.pdfMetadataPanel(state, onBack, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    }
    return N1.s.a;
  }
}
