package b2;

/** The compiled name of kotlin's Function0, for the Java lambdas that implement or take it. */
public interface a_2 extends kotlin.jvm.functions.Function0<Object> {}
