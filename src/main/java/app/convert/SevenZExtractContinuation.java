/*
 * Stores the locals and state of an ArchiveProcessor.extractSevenZ call that suspended, and
 * restarts that call when the coroutine resumes.
 */
package app.convert;

import app.error.ConversionException;
import app.storage.StorageTarget;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/** Saved state of a suspended 7z extraction. */
public final class SevenZExtractContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StorageTarget L$0;
    public ExtractionState L$1;
    public List L$2;
    public File L$3;
    public Closeable L$4;
    public SevenZFile L$5;
    public InputStream L$6;
    public int I$0;
    public int I$1;
    
    
    public int label;
    
    /**
     * The continuation passed to super is the one this frame reports to; processor is the receiver
     * handed back into extractSevenZ.
     */
    public SevenZExtractContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Records the value the coroutine resumed with, sets the sign bit of label, and calls
     * extractSevenZ again with null for its four data arguments and this object as the
     * continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.extractSevenZ(processor, null, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
