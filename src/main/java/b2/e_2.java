package b2;

/** The compiled name of kotlin's Function2, for the Java lambdas that implement or take it. */
public interface e_2 extends kotlin.jvm.functions.Function2<Object,Object,Object> {}
