package app.conversion.ui

import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

/**
 * A new task under the names the screens build it with: input* = source*, outputFormat =
 * targetFormat, inputSizeBytes = fileSize, qualityPreset = quality. A new task is its first
 * attempt; the task keeps no attempt count.
 */
@Suppress("UNUSED_PARAMETER")
fun ConversionTask(
    id: String,
    inputUri: String,
    inputName: String,
    inputFormat: FileFormat,
    outputFormat: FileFormat,
    inputSizeBytes: Long,
    qualityPreset: QualityPreset,
    resolution: ResolutionPreset,
    attemptCount: Int,
    status: ConversionStatus,
    kind: ConversionKind,
    payload: ConversionPayload,
    outputName: String?,
): ConversionTask = ConversionTask(
    id = id,
    sourceUri = inputUri,
    sourceName = inputName,
    sourceFormat = inputFormat,
    targetFormat = outputFormat,
    fileSize = inputSizeBytes,
    quality = qualityPreset,
    resolution = resolution,
    status = status,
    kind = kind,
    payload = payload,
    outputName = outputName,
)

/** A batch job under the names the batch screen builds it with. */
fun BatchJob(
    id: String,
    title: String,
    status: BatchJobStatus,
    totalItems: Int,
    completedItems: Int,
    failedItems: Int,
    createdAtMillis: Long,
    configJson: String,
): BatchJob = BatchJob(
    id = id,
    name = title,
    status = status,
    total = totalItems,
    done = completedItems,
    failed = failedItems,
    createdAt = createdAtMillis,
    settingsJson = configJson,
)

/** A batch item's payload: jobId = batchId, avatarAspect = cropAspect. */
fun ConversionPayload(
    outputUri: String?,
    longestEdgePx: Int?,
    fixedWidthPx: Int?,
    fixedHeightPx: Int?,
    imageEditPresetId: String?,
    jobId: String,
    avatarAspect: String?,
    stripMetadata: Boolean,
): ConversionPayload = ConversionPayload(
    outputUri = outputUri,
    longestEdgePx = longestEdgePx,
    fixedWidthPx = fixedWidthPx,
    fixedHeightPx = fixedHeightPx,
    imageEditPresetId = imageEditPresetId,
    batchId = jobId,
    cropAspect = avatarAspect,
    stripMetadata = stripMetadata,
)
