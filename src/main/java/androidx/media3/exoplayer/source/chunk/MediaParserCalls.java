/*
 * Static helpers that pass reads and parameter settings straight to MediaParser and its input
 * reader, keeping no state of their own.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;

import java.io.IOException;
import java.util.ArrayList;

/** Thin wrappers around {@link MediaParser} calls. */
public abstract class MediaParserCalls {
    /**
     * Returns the reader's own result unchanged, including its end-of-input signal, and does not
     * check offset or length against the buffer.
     */
    public static int read(MediaParser.InputReader inputReader, byte[] buffer, int offset, int readLength) throws IOException {
        return inputReader.read(buffer, offset, readLength);
    }

    public static long getLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    /**
     * Throws ClassCastException when the object is not a MediaParser.InputReader.
     */
    public static MediaParser.InputReader asInputReader(Object innerObject) {
        return (MediaParser.InputReader) innerObject;
    }

    public static void exposeDummySeekMap(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }

    /**
     * The list is handed to the parser as the parameter value exactly as given.
     */
    public static void exposeCaptionFormats(MediaParser mediaParser, ArrayList captionFormats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void exposeChunkIndexAsMediaFormat(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void overrideInBandCaptionDeclarations(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }
}
