/*
 * Converts between the domain models and their Room rows in both directions. Enums are written by
 * name and read back with valueOf, so a stored name that is no longer a constant throws
 * IllegalArgumentException on read. ConversionPayload is stored as JSON in payloadJson through
 * toJson and payloadFromJson. Those two must use the same keys, or a field is lost on the round
 * trip.
 */
package com.ellezo.app.data.local

import app.preset.Preset
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import org.json.JSONArray
import org.json.JSONObject

/** Enums are stored by name; the payload as JSON, its batchId also in the batchId column. */
fun ConversionTask.toEntity(): ConversionEntity = ConversionEntity(
    id, sourceUri, sourceName, sourceFormat.name, targetFormat.name, outputUri, fileSize, outputSize,
    quality.name, resolution.name, progress, status.name, createdAt, completedAt, kind.name,
    payload.toJson(), errorMessage, errorCode, outputName, payload.batchId, actualEngine?.name,
    bytesProcessed, bytesTotal,
)

/**
 * A row with no payloadJson still keeps its batch, because the payload is rebuilt from the batchId
 * column alone with every other setting at its default. A stored engine name is looked up with
 * EngineInfo.valueOf, and null stays null.
 */
fun ConversionEntity.toDomain(): ConversionTask = ConversionTask(
    id, sourceUri, sourceName, FileFormat.valueOf(sourceFormat), FileFormat.valueOf(targetFormat),
    outputUri, fileSize, outputSize, QualityPreset.valueOf(quality), ResolutionPreset.valueOf(resolution),
    progress, ConversionStatus.valueOf(status), createdAt, completedAt, ConversionKind.valueOf(kind),
    payloadJson?.let { payloadFromJson(JSONObject(it)) } ?: ConversionPayload(batchId = batchId),
    errorMessage, errorCode, outputName, actualEngine?.let { EngineInfo.valueOf(it) }, bytesProcessed, bytesTotal,
)

/**
 * Arguments are passed by position in PresetEntity's constructor order. If that order changes,
 * this call must change with it, because neighbouring fields of the same type would swap without a
 * compile error.
 */
fun Preset.toEntity(): PresetEntity = PresetEntity(
    id, category.name, name, description, targetFormat.name, quality.name, resolution.name,
    stripMetadata, isDefault, isBuiltIn, createdAt, longestEdgePx, fixedWidthPx, fixedHeightPx, cropAspect,
)

/**
 * Here the arguments follow Preset's own positional order, which puts the pixel sizes and
 * cropAspect before isDefault, isBuiltIn and createdAt.
 */
fun PresetEntity.toDomain(): Preset = Preset(
    id, FileCategory.valueOf(category), name, description, FileFormat.valueOf(targetFormat),
    QualityPreset.valueOf(quality), ResolutionPreset.valueOf(resolution), stripMetadata,
    longestEdgePx, fixedWidthPx, fixedHeightPx, cropAspect, isDefault, isBuiltIn, createdAt,
)

/**
 * With org.json, putting a null value removes the key instead of storing JSON null.
 * payloadFromJson's isNull treats an absent key as null, so null fields still come back as null.
 * Lists become JSON arrays, and stripMetadata is always written.
 */
private fun ConversionPayload.toJson(): String = JSONObject()
    .put("sourceUris", JSONArray(sourceUris))
    .put("outputUri", outputUri)
    .put("outputUris", JSONArray(outputUris))
    .put("batchId", batchId)
    .put("longestEdgePx", longestEdgePx)
    .put("fixedWidthPx", fixedWidthPx)
    .put("fixedHeightPx", fixedHeightPx)
    .put("imageEditPresetId", imageEditPresetId)
    .put("cropAspect", cropAspect)
    .put("stripMetadata", stripMetadata)
    .put("bitrate", bitrate)
    .put("codec", codec)
    .put("frameRate", frameRate)
    .put("keepAudio", keepAudio)
    .put("extraOptions", extraOptions)
    .put("width", width)
    .put("height", height)
    .put("rotation", rotation)
    .put("flip", flip)
    .put("title", title)
    .put("author", author)
    .put("subject", subject)
    .put("keywords", keywords)
    .put("sourceNames", JSONArray(sourceNames))
    .toString()

/**
 * A missing key falls back to null, to an empty list, or to false for stripMetadata, so JSON that
 * lacks a key still parses.
 */
private fun payloadFromJson(json: JSONObject): ConversionPayload {
    fun string(key: String) = if (json.isNull(key)) null else json.getString(key)
    fun int(key: String) = if (json.isNull(key)) null else json.getInt(key)
    // A key that is missing or holds no array gives an empty list; otherwise each element is read
    // with getString, in order.
    fun strings(key: String) = json.optJSONArray(key)?.let { a -> List(a.length()) { a.getString(it) } }.orEmpty()
    return ConversionPayload(
        sourceUris = strings("sourceUris"),
        outputUri = string("outputUri"),
        outputUris = strings("outputUris"),
        batchId = string("batchId"),
        longestEdgePx = int("longestEdgePx"),
        fixedWidthPx = int("fixedWidthPx"),
        fixedHeightPx = int("fixedHeightPx"),
        imageEditPresetId = string("imageEditPresetId"),
        cropAspect = string("cropAspect"),
        stripMetadata = json.optBoolean("stripMetadata"),
        bitrate = int("bitrate"),
        codec = string("codec"),
        frameRate = int("frameRate"),
        keepAudio = if (json.isNull("keepAudio")) null else json.getBoolean("keepAudio"),
        extraOptions = string("extraOptions"),
        width = int("width"),
        height = int("height"),
        rotation = int("rotation"),
        flip = int("flip"),
        title = string("title"),
        author = string("author"),
        subject = string("subject"),
        keywords = string("keywords"),
        sourceNames = strings("sourceNames"),
    )
}
