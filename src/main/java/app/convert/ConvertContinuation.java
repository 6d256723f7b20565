/*
 * Holds the saved locals and resume state of a suspended ConversionRunner.run call, and re-enters
 * that method when the coroutine resumes.
 */
package app.convert;

import com.ellezo.app.domain.model.ConversionTask;

/** Saved state of a suspended conversion run. */
public final class ConvertContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ConversionTask L$0;
    public Converter L$1;
    public long J$0;
    
    
    public int label;
    
    public ConvertContinuation(ConversionRunner conversionRunner,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        runner = conversionRunner;
    }

    @Override
    public final Object invokeSuspend(final Object resumeResult) {
        this.resumeResult = resumeResult;
        // Sets the sign bit of label and keeps its lower bits, before control returns to run.
        label |= Integer.MIN_VALUE;
        // Every argument except the continuation is null, so only this object carries state into
        // the call.
        return runner.run(null, null, null, this);
    }

    public final ConversionRunner runner;

    public Object resumeResult;

}
