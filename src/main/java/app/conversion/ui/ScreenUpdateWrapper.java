package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Re-invokes one of two composables with the stored arguments. Kind 0 picks screenContent and any
 * other kind picks EncodePlan.content.
 */
public final class ScreenUpdateWrapper implements b2.e_2 {
  public final int kind;

  public final b2.a_2 content;

  public final b2.c_2 state;

  public final int flags;

  public ScreenUpdateWrapper(b2.a_2 content_0, b2.c_2 state_0, int flags_0, int kind_0) {
    this.kind = kind_0;
    this.content = content_0;
    this.state = state_0;
    this.flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    switch (kind_0) {
      case 0 -> {
        ConversionComposables.screenContent(content, state, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      default -> EncodePlan.content(content, state, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    }
    return N1.s.a;
  }
}
