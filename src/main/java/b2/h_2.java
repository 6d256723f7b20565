package b2;

/** The compiled name of kotlin's Function5, for the Java lambdas that implement or take it. */
public interface h_2 extends kotlin.jvm.functions.Function5<Object,Object,Object,Object,Object,Object> {}
