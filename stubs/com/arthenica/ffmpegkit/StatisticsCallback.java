package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's StatisticsCallback: gets each progress report of a session. */
@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
