package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for FFmpegKit's FFprobeKit (com.arthenica.ffmpegkit is not served): runs the ffprobe
 * binary on the PATH (Debian's /usr/bin/ffprobe) for a file's format and streams.
 */
public final class FFprobeKit {
    private FFprobeKit() {}

    /** Probes [path] and waits for the answer; the session holds null information when ffprobe fails. */
    public static MediaInformationSession getMediaInformation(final String path) {
        MediaInformation information = null;
        try {
            final Process process = new ProcessBuilder("ffprobe", "-v", "error", "-hide_banner",
                    "-print_format", "json", "-show_format", "-show_streams", "-i", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (process.waitFor() == 0) {
                information = new MediaInformation(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
            }
        } catch (Exception e) {
            information = null;
        }
        return new MediaInformationSession(information);
    }
}
