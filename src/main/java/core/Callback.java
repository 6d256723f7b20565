package core;

/** kotlin's Function (the supertype of every FunctionN) under its compiled name. */
public interface Callback<R> extends kotlin.Function<R> {}
