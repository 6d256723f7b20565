package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;

import java.io.IOException;
import java.util.ArrayList;

/** Thin wrappers around {@link MediaParser} calls. */
public abstract class a_2 {
    /**
     * Returns the number of bytes read, which may be fewer than readLength, or -1 at the end of
     * the input.
     */
    public static int b(MediaParser.InputReader inputReader, byte[] buffer, int offset, int readLength) throws IOException {
        return inputReader.read(buffer, offset, readLength);
    }

    /**
     * Returns -1 when the length of the input is unknown.
     */
    public static long c(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    /**
     * Throws ClassCastException unless the object is a MediaParser.InputReader; null passes
     * through.
     */
    public static MediaParser.InputReader j(Object innerObject) {
        return (MediaParser.InputReader) innerObject;
    }

    public static void m(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }

    public static void n(MediaParser mediaParser, ArrayList captionFormats) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void q(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void r(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }
}
