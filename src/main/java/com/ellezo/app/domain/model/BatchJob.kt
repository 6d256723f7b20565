/*
 * Models a batch job. BatchJob holds a batch's status, its task counts and its settings as JSON
 * text, and BatchSettingsCodec turns a BatchSettings into such text.
 */
package com.ellezo.app.domain.model

enum class BatchJobStatus { RUNNING, PAUSED, COMPLETED }

data class BatchJob(
    val id: String,
    val name: String,
    val status: BatchJobStatus,
    val total: Int,
    val done: Int,
    val failed: Int,
    val createdAt: Long,
    val finishedAt: Long? = null,
    val settingsJson: String,
)

/** What a batch was started with; formats and presets are enum names. */
data class BatchSettings(
    val sourceUris: List<String>,
    val sourceNames: List<String>,
    val sourceFormats: List<String>,
    val targetFormat: String,
    val quality: String,
    val resolution: String,
    val outputTreeUri: String,
)

/**
 * Writes each settings field under its own name. The three lists become JSON arrays that keep
 * their element order. The result is compact JSON text.
 */
object BatchSettingsCodec {
    fun encode(settings: BatchSettings): String = org.json.JSONObject()
        .put("sourceUris", org.json.JSONArray(settings.sourceUris))
        .put("sourceNames", org.json.JSONArray(settings.sourceNames))
        .put("sourceFormats", org.json.JSONArray(settings.sourceFormats))
        .put("targetFormat", settings.targetFormat)
        .put("quality", settings.quality)
        .put("resolution", settings.resolution)
        .put("outputTreeUri", settings.outputTreeUri)
        .toString()
}
