/*
 * A deferred two-level branch. When outerCondition holds, innerAction runs only if innerCondition
 * also holds; otherwise elseAction runs.
 */
package app.conversion.ui;

import kotlin.jvm.functions.Function0;

public final class ConditionalNestedAction implements Function0<Object> {
  public final boolean outerCondition;

  public final boolean innerCondition;

  public final Function0<Object> innerAction;

  public final Function0<Object> elseAction;

  public ConditionalNestedAction(
      Function0<Object> innerAction_0, boolean outerCondition_0, Function0<Object> elseAction_0, boolean innerCondition_0) {
    outerCondition = outerCondition_0;
    innerCondition = innerCondition_0;
    innerAction = innerAction_0;
    elseAction = elseAction_0;
  }

  @Override
  public final Object invoke() {
    // With outer true and inner false, nothing runs at all. innerCondition is never read when
    // outer is false.
    if (outerCondition) {
      if (innerCondition) {
        innerAction.invoke();
      }
    } else {
      elseAction.invoke();
    }
    return kotlin.Unit.INSTANCE;
  }
}
