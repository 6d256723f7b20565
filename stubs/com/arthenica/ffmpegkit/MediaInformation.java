/*
 * Reads streams and format fields from ffprobe's JSON; a missing field gives null, and missing
 * streams give an empty list.
 */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for FFmpegKit's MediaInformation: ffprobe's JSON answer, with its format's duration
 * (seconds), bit rate and size as ffprobe writes them, and its streams.
 */
public class MediaInformation {
    private final JSONObject json;

    public MediaInformation(final JSONObject json) {
        this.json = json;
    }

    public List<StreamInformation> getStreams() {
        final List<StreamInformation> streams = new ArrayList<>();
        final JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new StreamInformation(array.optJSONObject(i)));
        }
        return streams;
    }

    public String getDuration() {
        return formatProperty("duration");
    }

    public String getBitrate() {
        return formatProperty("bit_rate");
    }

    public String getSize() {
        return formatProperty("size");
    }

    private String formatProperty(final String key) {
        final JSONObject format = json.optJSONObject("format");
        return format == null || !format.has(key) ? null : format.optString(key);
    }
}
