/*
 * A restartable composable body that renders SectionHeader.privacyHint. It passes the stored flags
 * with bit 0 forced on through updateChangedFlags, and only unboxes the changed argument.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;

public final class FlagsComposable implements Function2<Object, Object, Object> {
  public final int flags;

  public FlagsComposable(int flags_0) {
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    SectionHeader.privacyHint(composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    return kotlin.Unit.INSTANCE;
  }
}
