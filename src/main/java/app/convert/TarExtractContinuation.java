/*
 * Keeps the locals and resume state of a suspended ArchiveProcessor.extractTar call, and on
 * resumption runs extractTar again with itself as the continuation.
 */
package app.convert;

import app.error.ConversionException;
import app.storage.StorageTarget;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/** Saved state of a suspended tar extraction. */
public final class TarExtractContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StorageTarget L$0;
    public ExtractionState L$1;
    public List L$2;
    public Closeable L$3;
    public Closeable L$4;
    public Closeable L$5;
    public TarArchiveInputStream L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    
    
    public int label;
    
    /**
     * The caller's continuation goes to super as this frame's completion; processor is the
     * receiver for the re-entry call.
     */
    public TarExtractContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Saves the resume value, sets the sign bit of label, and passes null for all five data
     * arguments of extractTar, so only this object carries state into the call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.extractTar(processor, null, null, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
