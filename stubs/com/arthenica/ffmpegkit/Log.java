package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's Log: one line of a session's output. */
public class Log {
    private final String message;

    public Log(final long sessionId, final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
