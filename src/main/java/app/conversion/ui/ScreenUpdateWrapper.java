/*
 * A restartable composable body that forwards a no-argument content lambda and a one-argument
 * callback to one of two screens chosen by kind. It returns Unit.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenUpdateWrapper implements Function2<Object, Object, Object> {
  public final int kind;

  public final Function0<Object> content;

  public final Function1<Object, Object> state;

  public final int flags;

  public ScreenUpdateWrapper(Function0<Object> content_0, Function1<Object, Object> state_0, int flags_0, int kind_0) {
    this.kind = kind_0;
    this.content = content_0;
    this.state = state_0;
    this.flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    // changed is unboxed but not used; only the stored flags reach the callee.
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    // Kind 0 renders ConversionComposables.screenContent, and any other kind renders
    // EncodePlan.content. Both get the stored flags with bit 0 forced on, passed through
    // updateChangedFlags.
    switch (kind_0) {
      case 0 -> {
        ConversionComposables.screenContent(content, state, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      default -> EncodePlan.content(content, state, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    }
    return kotlin.Unit.INSTANCE;
  }
}
