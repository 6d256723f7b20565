/*
 * A restartable composable body that renders one of three two-string composables chosen by kind.
 * Kind 0 renders labeledText, kind 1 renders SectionHeader.emptyState, and any other value renders
 * SectionHeader.fileCard.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;

public final class StringArgsComposable implements Function2<Object, Object, Object> {
  public final int kind;

  public final String first;

  public final String second;

  public final int flags;

  /**
   * Constructor order is flags, kind, first, second, unlike the field order. first and second
   * reach each callee in that order, after which the forced-bit flags go through
   * updateChangedFlags.
   */
  public StringArgsComposable(int flags_0, int kind_0, String first_0, String second_0) {
    kind = kind_0;
    first = first_0;
    second = second_0;
    flags = flags_0;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int kind_0 = kind;
    Composer composer_0 = (Composer) composer;
    ((Integer) changed).intValue();
    switch (kind_0) {
      case 0 -> {
        ConversionComposables.labeledText(first, second, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      case 1 -> {
        SectionHeader.emptyState(first, second, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      default -> SectionHeader.fileCard(first, second, composer_0, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
    }
    return kotlin.Unit.INSTANCE;
  }
}
