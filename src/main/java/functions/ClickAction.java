package functions;

/** The renamed kotlin Function0, for the Java lambdas that implement it. */
public interface ClickAction extends kotlin.jvm.functions.Function0<Object> {}
