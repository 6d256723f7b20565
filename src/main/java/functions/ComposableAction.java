package functions;

/** A callback of two values (a composable's composer and change flags, or a page move's from and to): kotlin's Function2. */
public interface ComposableAction extends kotlin.jvm.functions.Function2<Object, Object, Object> {}
