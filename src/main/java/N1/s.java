package N1;

/** The compiled name under which the Java lambdas return kotlin's Unit. */
public final class s {
  public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

  private s() {}
}
