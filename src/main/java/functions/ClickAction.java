package functions;

/** A click handler: kotlin's Function0, as the Java lambdas and the PDF page rows implement and take it. */
public interface ClickAction extends kotlin.jvm.functions.Function0<Object> {}
