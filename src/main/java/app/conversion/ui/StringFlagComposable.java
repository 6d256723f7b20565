/*
 * A restartable composable body that passes one stored string to a SectionHeader composable picked
 * by kind. Kind 0 uses privacyFact, 1 fieldLabel, 2 emptyPdfSelection, and any other value
 * sectionTitle.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;

public final class StringFlagComposable implements Function2<Object, Object, Object> {
  public final int kind;

  public final String text;

  public final int flags;

  public StringFlagComposable(String text_0, int flags_0, int kind_0) {
    this.kind = kind_0;
    text = text_0;
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    switch (kind_0) {
      case 0 -> {
        // These callees take the Composer and flags before the text, the reverse of the other
        // two-argument wrappers in this package. The flags get bit 0 forced on and pass through
        // updateChangedFlags.
        SectionHeader.privacyFact(composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), text);
      }
      case 1 -> {
        SectionHeader.fieldLabel(composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), text);
      }
      case 2 -> {
        SectionHeader.emptyPdfSelection(composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), text);
      }
      default -> {
        SectionHeader.sectionTitle(composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), text);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
