/*
 * Keeps the locals and resume state of a suspended ArchiveProcessor.writeTar call, and re-enters
 * writeTar with itself as the continuation when resumed.
 */
package app.convert;

import java.io.Closeable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/** Saved state of a suspended tar archive write. */
public final class TarWriteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List L$0;
    public List L$1;
    public Closeable L$2;
    public Closeable L$3;
    public TarArchiveOutputStream L$4;
    public Iterator L$5;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    
    
    public int label;
    
    /**
     * super holds the caller's continuation as the one to complete; processor becomes the first
     * argument of writeTar on resumption.
     */
    public TarWriteContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Stores the resume value, sets the top bit of label and keeps its lower bits, then calls
     * writeTar with null for its three data arguments.
     */
    @Override
    public final Object invokeSuspend(final Object resumeResult) {
        this.resumeResult = resumeResult;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.writeTar(processor, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
