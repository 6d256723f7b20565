/*
 * Holds the two saved streams and resume state of a suspended ArchiveProcessor.extractStream call,
 * and re-enters that call when resumed.
 */
package app.convert;

import app.error.ConversionException;

import java.io.IOException;
import java.io.InputStream;

/** Saved state of a suspended stream extraction. */
public final class StreamExtractContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InputStream L$0;
    public InputStream L$1;

    public int label;

    public StreamExtractContinuation(ArchiveProcessor archiveProcessor,
                              kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Stores the resume value, sets the sign bit of label, and calls extractStream with six null
     * data arguments, so this object alone carries state in.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.extractStream(processor, null, null, null, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;
}
