package core;

/** The compiled name under which the Java lambdas return kotlin's Unit. */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {}
}
