package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's FFmpegSessionCompleteCallback: gets the session once ffmpeg has exited. */
@FunctionalInterface
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
