package functions;

/** The compiled name of kotlin's Function0, for the Java lambdas that implement or take it. */
public interface ClickAction extends kotlin.jvm.functions.Function0<Object> {}
