package functions;

/** The renamed kotlin Function2, for the Java lambdas that implement it. */
public interface ComposableAction extends kotlin.jvm.functions.Function2<Object, Object, Object> {}
