package functions;

/** A callback of one value: kotlin's Function1, as the Java lambdas and the PDF screens implement and take it. */
public interface ValueCallback extends kotlin.jvm.functions.Function1<Object, Object> {}
