/*
 * A ConversionOutcome listing the produced URIs and their total byte size, with equality over both
 * values.
 */
package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class SuccessResult implements ConversionOutcome {
    /**
     * The list is stored as given, not copied, so later changes to it alter equals and hashCode of
     * this result.
     */
    public SuccessResult(final ArrayList outputUris, final long outputSize) {
        this.outputUris = outputUris;
        this.outputSize = outputSize;
    }

    @NonNull
    @Override
    public String toString() {
        return "Success(outputUris=" + this.outputUris + ", outputSize=" + this.outputSize + ")";
    }

    @Override
    public int hashCode() {
        final int iHashCode = this.outputUris.hashCode();
        // Example: an empty list (hash 1) with outputSize 5 gives 1 * 31 + 5 = 36.
        return Long.hashCode(this.outputSize) + iHashCode * 31;
    }

    @Override
    public boolean equals(final @Nullable Object other) {
        if (this == other) { return true; }
        if (!(other instanceof SuccessResult)) { return false; }
        final var that = (SuccessResult) other;
        // List equality goes element by element and depends on order, so the same URIs in a
        // different order make the results unequal.
        if (!(this.outputUris.equals(that.outputUris))) {
            return false;
        }
        if (this.outputSize != that.outputSize) {
            return false;
        }
        return true;
    }

    /** URIs of all files produced. */
    public final ArrayList outputUris;

    /** Total output size in bytes. */
    public final long outputSize;
}
