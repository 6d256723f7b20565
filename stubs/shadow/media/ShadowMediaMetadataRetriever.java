package shadow.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the frame decoder of android.media.MediaMetadataRetriever (the device's codecs),
 * which Robolectric lacks: a Robolectric shadow that has Debian's ffmpeg decode the frame from
 * the source. setDataSource(Context, Uri) reads a file or content Uri through the resolver into a
 * copy (ffmpeg seeks in an MP4), which release deletes; the platform's getFrameAtTime() and
 * getFrameAtTime(timeUs, option) reach the native frame call answered here. Time -1 is the first
 * frame; a sync option takes the key frame at or before the time, OPTION_CLOSEST the frame at it.
 * No frame gives null, as on a device. It is registered for the tests and the start command in
 * src/test/resources/robolectric.properties ("shadows=").
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private File copy;

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        release();
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) throw new FileNotFoundException("no content at " + uri);
            copy = File.createTempFile("retriever", null, context.getCacheDir());
            Files.copy(input, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** The calls answered pass no size (-1, -1) and no params: the frame as the source holds it. */
    @Implementation
    protected Bitmap _getFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, MediaMetadataRetriever.BitmapParams params) {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error"));
        if (timeUs >= 0) {
            Collections.addAll(command, "-ss", String.format(Locale.ROOT, "%.6f", timeUs / 1e6));
            if (option != MediaMetadataRetriever.OPTION_CLOSEST) command.add("-noaccurate_seek");
        }
        Collections.addAll(command, "-i", copy.getPath(), "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "pipe:1");
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] png = process.getInputStream().readAllBytes();
            if (process.waitFor() != 0 || png.length == 0) return null;
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            throw new IllegalStateException("ffmpeg: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Implementation
    protected void release() {
        if (copy != null) copy.delete();
        copy = null;
    }
}
