package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/** Stand-in for FFmpegKit's StreamInformation: one stream of ffprobe's answer. */
public class StreamInformation {
    private final JSONObject json;

    public StreamInformation(final JSONObject json) {
        this.json = json;
    }

    /** "audio", "video", "subtitle", … */
    public String getType() {
        return json.has("codec_type") ? json.optString("codec_type") : null;
    }

    /** The codec's short name, as ffmpeg names it ("aac", "h264", "pcm_s16le", …). */
    public String getCodec() {
        return json.has("codec_name") ? json.optString("codec_name") : null;
    }
}
