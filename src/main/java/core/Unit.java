package core;

/** The renamed kotlin.Unit of the Java lambdas: INSTANCE is kotlin's Unit itself. */
public final class Unit {
  public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

  private Unit() {}
}
