/*
 * Runs the ffmpeg program as a separate process, whereas FFmpegKit runs ffmpeg inside the app
 * through its native library. Output lines feed the log callback, and lines with time= feed the
 * statistics callback.
 */
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for FFmpegKit's FFmpegSession: one run of the ffmpeg binary, its output, return code
 * and, when it could not be started, the stack trace of why.
 */
public class FFmpegSession {
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern SIZE = Pattern.compile("size=\\s*(\\d+)\\s*([kKmM]i?B|B)?");

    private final long sessionId;
    private final String[] arguments;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final StringBuilder output = new StringBuilder();
    private volatile Process process;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    FFmpegSession(final long sessionId, final String[] arguments, final LogCallback logCallback,
                  final StatisticsCallback statisticsCallback) {
        this.sessionId = sessionId;
        this.arguments = arguments;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** ffmpeg's exit code; null when it never ran. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    void run() {
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                process = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start();
            }
            readOutput(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            final int exit = process.waitFor();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
        } catch (IOException | InterruptedException | RuntimeException e) {
            final StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            failStackTrace = trace.toString();
        }
    }

    /** ffmpeg ends its progress lines with a carriage return and its log lines with a newline. */
    private void readOutput(final Reader reader) throws IOException {
        final StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                if (line.length() > 0) onLine(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        if (line.length() > 0) onLine(line.toString());
    }

    private void onLine(final String line) {
        synchronized (output) {
            output.append(line).append('\n');
        }
        if (logCallback != null) logCallback.apply(new Log(sessionId, line));
        final Matcher time = TIME.matcher(line);
        if (statisticsCallback == null || !time.find()) return;
        final double timeMs = (Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60
                + Double.parseDouble(time.group(3))) * 1000;
        long size = 0;
        final Matcher sizeMatch = SIZE.matcher(line);
        if (sizeMatch.find()) {
            final String unit = sizeMatch.group(2) == null ? "B" : sizeMatch.group(2).toLowerCase();
            final long factor = unit.startsWith("k") ? 1024 : unit.startsWith("m") ? 1024 * 1024 : 1;
            size = Long.parseLong(sizeMatch.group(1)) * factor;
        }
        // Frame number, fps, quality, bitrate and speed are fixed at zero here, while FFmpegKit
        // reports ffmpeg's real values.
        statisticsCallback.apply(new Statistics(sessionId, 0, 0f, 0f, size, timeMs, 0.0, 0.0));
    }

    /**
     * Marks the session cancelled and ends ffmpeg: SIGTERM at once, SIGKILL if it is still there
     * five seconds later. Returns without waiting.
     */
    void cancel() {
        final Process running;
        synchronized (this) {
            cancelled = true;
            running = process;
        }
        if (running == null) return;
        running.destroy();
        final Thread killer = new Thread(() -> {
            try {
                if (!running.waitFor(5, TimeUnit.SECONDS)) running.destroyForcibly();
            } catch (InterruptedException e) {
                running.destroyForcibly();
            }
        }, "ffmpeg-session-" + sessionId + "-kill");
        killer.setDaemon(true);
        killer.start();
    }
}
