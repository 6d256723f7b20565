package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.DataClassHelpers;

/**
 * Limits applied when extracting archives. Entry count, path depth, file name
 * length and compression ratio are fixed; only the byte limits vary.
 */
public final class ArchiveExtractionPolicy {
    /**
     * The per-entry limit comes first and the total limit second. Both are longs, so swapped
     * arguments still compile.
     */
    public ArchiveExtractionPolicy(final long maxSingleFileBytes,
                                   final long totalUncompressedBytes)
    {
        this.totalUncompressedBytes = totalUncompressedBytes;
        this.maxSingleFileBytes = maxSingleFileBytes;
    }

    @NonNull
    @Override
    public String toString() {
        // The fixed limits are written as literals, so they must be kept in step with the class
        // doc if they ever change.
        StringBuilder builder = new StringBuilder("ArchiveExtractionPolicy(maxEntries=10000, maxPathDepth=32, maxFileNameLength=255, maxCompressionRatio=1000, maxSingleFileBytes=")
                .append(maxSingleFileBytes).append(", maxTotalUncompressedBytes=");
        return builder.append(totalUncompressedBytes).append(")").toString();
    }

    @Override
    public int hashCode() {
        // The fixed limits are folded in as constants, so only the two byte limits vary the hash.
        // This matches equals.
        int i = DataClassHelpers.mixLong(1000L, DataClassHelpers.mixInt(255, DataClassHelpers.mixInt(32, 10000 * 31, 31), 31), 31);
        final int i2 =
                DataClassHelpers.mixLong(maxSingleFileBytes, i, 31);
        return Long.hashCode(totalUncompressedBytes) + i2;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) { return true; }
        // Only the byte limits are compared, because every other limit is the same for all
        // instances.
        if (!(obj instanceof ArchiveExtractionPolicy)) { return false; }
        final var that = (ArchiveExtractionPolicy) obj;
        if (totalUncompressedBytes != that.totalUncompressedBytes) { return false; }
        if (maxSingleFileBytes != that.maxSingleFileBytes) { return false; }
        return true;
    }

    /** Maximum allowed sum of uncompressed bytes across all extracted entries. */
    public final long totalUncompressedBytes;

    /** Maximum uncompressed size for any single entry, in bytes. */
    public final long maxSingleFileBytes;

    /** The fixed limits, the same for every policy. */
    public static final int MAX_ENTRIES = 10000;
    public static final int MAX_PATH_DEPTH = 32;
    public static final int MAX_FILE_NAME_LENGTH = 255;
    public static final long MAX_COMPRESSION_RATIO = 1000L;
}
