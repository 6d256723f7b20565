package functions;

/** The renamed kotlin Function3: composable content with a receiver scope (scope, composer, changed). */
public interface LazyItemContent extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {}
