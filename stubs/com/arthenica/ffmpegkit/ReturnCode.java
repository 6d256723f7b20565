/*
 * Unlike FFmpegKit's ReturnCode, this stub lacks isValueSuccess, isValueError and isValueCancel.
 */
package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's ReturnCode: ffmpeg's exit code, 255 when the session was cancelled. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(final int value) {
        this.value = value;
    }

    public static boolean isSuccess(final ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(final ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
