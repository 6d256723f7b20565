/*
 * A ConversionOutcome that carries the RejectReason for a rejected input, compared and hashed by
 * that reason alone.
 */
package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import planning.RejectReason;

public final class RejectResult implements ConversionOutcome {
    public RejectResult(@NonNull final RejectReason reason) {
        this.reason = reason;
    }

    @NonNull
    @Override
    public String toString() {
        return "Reject(reason=" + this.reason + ")";
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if the constructor was given null despite the annotation.
        return this.reason.hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RejectResult)) { return false; }
        final var that = (RejectResult) other;
        // Compares by reference, so two results are equal only when they hold the identical reason
        // object.
        return this.reason == that.reason;
    }

    /** Why the input was rejected. */
    @NonNull public final RejectReason reason;
}
