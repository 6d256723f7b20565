package coroutines;

/** The compiled name of kotlin's suspend lambda base class, for the Java coroutines that extend it. */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
  protected SuspendLambda(int arity, kotlin.coroutines.Continuation<Object> completion) {
    super(arity, completion);
  }
}
