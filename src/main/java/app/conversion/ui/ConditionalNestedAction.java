package app.conversion.ui;

/**
 * The constructor order differs from the field order.
 */
public final class ConditionalNestedAction implements b2.a_2 {
  public final boolean outerCondition;

  public final boolean innerCondition;

  public final b2.a_2 innerAction;

  public final b2.a_2 elseAction;

  public ConditionalNestedAction(
      b2.a_2 innerAction_0, boolean outerCondition_0, b2.a_2 elseAction_0, boolean innerCondition_0) {
    outerCondition = outerCondition_0;
    innerCondition = innerCondition_0;
    innerAction = innerAction_0;
    elseAction = elseAction_0;
  }

  @Override
  public final Object invoke() {
    // outer true and inner true runs innerAction, and outer true with inner false does nothing.
    // outer false runs elseAction whatever inner is.
    if (outerCondition) {
      if (innerCondition) {
        innerAction.invoke();
      }
    } else {
      elseAction.invoke();
    }
    return N1.s.a;
  }
}
