package com.arthenica.ffmpegkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for FFmpegKit's entry point (com.arthenica.ffmpegkit is not served): each command is
 * handed, with the same arguments, to the ffmpeg binary on the PATH (Debian's /usr/bin/ffmpeg),
 * in a process of its own. Only the members the app calls.
 */
public final class FFmpegKit {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();

    private FFmpegKit() {}

    /**
     * Starts ffmpeg with [arguments] on a thread of its own and returns at once. Statistics parsed
     * from ffmpeg's progress lines go to [statisticsCallback], each output line to [logCallback],
     * and [completeCallback] gets the session once ffmpeg has exited.
     */
    public static FFmpegSession executeWithArgumentsAsync(final String[] arguments,
                                                          final FFmpegSessionCompleteCallback completeCallback,
                                                          final LogCallback logCallback,
                                                          final StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(NEXT_ID.getAndIncrement(), arguments, logCallback, statisticsCallback);
        RUNNING.put(session.getSessionId(), session);
        final Thread thread = new Thread(() -> {
            try {
                session.run();
            } finally {
                RUNNING.remove(session.getSessionId());
            }
            if (completeCallback != null) completeCallback.apply(session);
        }, "ffmpeg-session-" + session.getSessionId());
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** Stops the session's ffmpeg; its return code becomes ReturnCode.CANCEL. */
    public static void cancel(final long sessionId) {
        final FFmpegSession session = RUNNING.get(sessionId);
        if (session != null) session.cancel();
    }
}
