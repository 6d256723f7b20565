package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's LogCallback: gets each line ffmpeg writes. */
@FunctionalInterface
public interface LogCallback {
    void apply(Log log);
}
