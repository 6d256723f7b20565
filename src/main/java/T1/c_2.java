package T1;

/** kotlin's ContinuationImpl (a suspend function's frame) under its compiled name. */
public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
