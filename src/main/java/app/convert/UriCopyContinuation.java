/*
 * Holds the saved locals and resume state of a suspended ConversionEngine.copyUri call, and
 * re-enters that static method when resumed.
 */
package app.convert;

import android.net.Uri;

import app.transfer.TransferState;

import java.io.File;
import java.io.IOException;

/** Saved state of a suspended URI copy. */
public final class UriCopyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public File L$0;
    public Uri L$1;
    public TransferState L$2;
    public long J$0;
    
    public int label;
    
    public UriCopyContinuation(ConversionEngine conversionEngine,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        engine = conversionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        // The three data arguments are null; the engine and this object are the only inputs to the
        // resumed call.
        return ConversionEngine.copyUri(engine, null, null, null, this);
    }

    public final ConversionEngine engine;

    public Object resumeResult;

}
