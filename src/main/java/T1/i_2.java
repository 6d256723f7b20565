package T1;

/** The compiled name of kotlin's suspend lambda base class, for the Java coroutines that extend it. */
public abstract class i_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
  protected i_2(int arity, kotlin.coroutines.Continuation<Object> completion) {
    super(arity, completion);
  }
}
