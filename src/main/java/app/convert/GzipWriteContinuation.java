/*
 * Keeps the saved locals and resume state of a suspended ArchiveProcessor.writeGzip call and, on
 * resumption, re-enters writeGzip with itself as the continuation.
 */
package app.convert;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/** Saved state of a suspended gzip write. */
public final class GzipWriteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public OutputStream L$0;
    public BufferedOutputStream L$1;
    public Closeable L$2;
    
    
    public int label;
    
    /**
     * super keeps the caller's continuation as the one this frame completes into; processor
     * becomes the first argument of the re-entry call.
     */
    public GzipWriteContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        // Null is passed for all four data arguments, so only this object carries state into
        // writeGzip.
        return ArchiveProcessor.writeGzip(processor, null, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
