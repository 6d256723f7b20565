package app.conversion.ui;

import kotlin.collections.CollectionsKt;
import com.ellezo.app.domain.model.FileFormat;
import com.ellezo.app.domain.model.FileFormatKt;
import app.common.DataClassHelpers;
import app.picker.SelectedDocument;

import java.util.ArrayList;

/**
 * Holds the documents chosen for a single PDF. The list is kept as given, so equality and hashing
 * follow any later change to it.
 */
public final class ImagesToPdfDraft {
    public final ArrayList documents;

    public ImagesToPdfDraft(ArrayList documents) {
        this.documents = documents;
    }

    /** The pickers hand a read-only list; the draft keeps its own copy. */
    public ImagesToPdfDraft(java.util.List documents) {
        this(new ArrayList(documents));
    }

    /**
     * With exactly one document, the name comes from that document's name for the PDF format. Any
     * other count, including zero, builds a name from the count with the "ElleZo_" prefix and
     * "_images.pdf" suffix.
     */
    public final String pdfFileName() {
        ArrayList list = this.documents;
        if (list.size() == 1) {
            return FileFormatKt.suggestedOutputName(((SelectedDocument) CollectionsKt.first(list)).getName(), FileFormat.PDF);
        }
        return DataClassHelpers.countedName(list.size(), "ElleZo_", "_images.pdf");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImagesToPdfDraft)) return false;
        ImagesToPdfDraft draft = (ImagesToPdfDraft) other;
        return this.documents.equals(draft.documents);
    }

    @Override
    public final int hashCode() {
        return this.documents.hashCode();
    }

    @Override
    public final String toString() {
        return "ImagesToPdfDraft(documents=" + this.documents + ")";
    }
}
