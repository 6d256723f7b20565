package b2;

/** The compiled name of kotlin's Function3, for the Java lambdas that implement or take it. */
public interface f_2 extends kotlin.jvm.functions.Function3<Object,Object,Object,Object> {}
