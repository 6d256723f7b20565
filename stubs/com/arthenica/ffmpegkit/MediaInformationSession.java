package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's MediaInformationSession: what one probe found. */
public class MediaInformationSession {
    private final MediaInformation mediaInformation;

    MediaInformationSession(final MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }

    /** Null when the file could not be probed. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
