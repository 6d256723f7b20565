package functions;

/** The compiled name of kotlin's Function1, for the Java lambdas that implement or take it. */
public interface ValueCallback extends kotlin.jvm.functions.Function1<Object, Object> {}
