/*
 * Stores the locals and state of an ArchiveProcessor.writeSevenZ call that suspended, and resumes
 * that call by calling it again with this object.
 */
package app.convert;

import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

/** Saved state of a suspended 7z archive write. */
public final class SevenZWriteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List L$0;
    public List L$1;
    public Uri L$2;
    public File L$3;
    public Closeable L$4;
    public SevenZOutputFile L$5;
    public Iterator L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    
    
    public int label;
    
    /**
     * super retains the caller's continuation for completion; processor is kept so the resumed
     * call has its receiver.
     */
    public SevenZWriteContinuation(ArchiveProcessor archiveProcessor,
            kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        processor = archiveProcessor;
    }

    /**
     * Saves the resume value into the field, sets the top bit of label without touching its lower
     * bits, and calls writeSevenZ with null for the list, URI and file arguments.
     */
    @Override
    public final Object invokeSuspend(final Object resumeResult) {
        this.resumeResult = resumeResult;
        label |= Integer.MIN_VALUE;
        return ArchiveProcessor.writeSevenZ(processor, null, null, null, this);
    }

    public final ArchiveProcessor processor;

    public Object resumeResult;

}
