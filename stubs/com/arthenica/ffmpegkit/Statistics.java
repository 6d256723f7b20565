package com.arthenica.ffmpegkit;

/**
 * Stand-in for FFmpegKit's Statistics: one progress report of a running session, with FFmpegKit's
 * constructor. The app reads the time reached (milliseconds) and the output size (bytes).
 */
public class Statistics {
    private final long size;
    private final double time;

    public Statistics(final long sessionId, final int videoFrameNumber, final float videoFps, final float videoQuality,
                      final long size, final double time, final double bitrate, final double speed) {
        this.size = size;
        this.time = time;
    }

    public double getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
