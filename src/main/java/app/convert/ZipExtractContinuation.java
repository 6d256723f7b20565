/*
 * Keeps the locals and resume state of a suspended ArchiveProcessor.extractZip call, and re-enters
 * extractZip with itself as the continuation on resumption.
 */
package app.convert;

import app.error.ConversionException;
import app.storage.StorageTarget;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/** Saved state of a suspended zip extraction. */
public final class ZipExtractContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StorageTarget L$0;
    public ExtractionState L$1;
    public List L$2;
    public Closeable L$3;
    public Closeable L$4;
    public ZipArchiveInputStream L$5;
    public int I$0;
    public int I$1;
    public int I$2;
    
    
    public int label;
    
    /**
     * The caller's continuation is handed to super as this frame's completion; processor is the
     * receiver for the resumed call.
     */
    public ZipExtractContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Saves the resume value, sets the sign bit of label, and calls extractZip with null for its
     * four data arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        resumeResult = obj;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.extractZip(processor, null, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
