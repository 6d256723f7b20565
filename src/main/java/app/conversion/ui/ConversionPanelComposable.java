/*
 * A restartable composable body that renders ScreenComposables.pdfMetadataPanel. It uses a
 * PdfMetadataDraft, a back callback and a five-argument save callback, and returns Unit.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class ConversionPanelComposable implements Function2<Object, Object, Object> {
  public final int kind;

  public final PdfMetadataDraft state;

  public final Function0<Object> onBack;

  public final Function5<Object, Object, Object, Object, Object, Object> onSave;

  public final int flags;

  public ConversionPanelComposable(
    PdfMetadataDraft state_0,
    Function0<Object> onBack_0,
    Function5<Object, Object, Object, Object, Object, Object> onSave_0,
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
    // Composer and changed are cast before the switch, so a wrong argument type fails before kind
    // is looked at. changed is unboxed, but its value is not passed on.
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    // Every kind value makes the same pdfMetadataPanel call, with bit 0 of the stored flags forced
    // on before updateChangedFlags.
    switch (kind_0) {
      case 0 -> {
        ScreenComposables.pdfMetadataPanel(state, onBack, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      default -> ScreenComposables.pdfMetadataPanel(state, onBack, onSave, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    }
    return kotlin.Unit.INSTANCE;
  }
}
