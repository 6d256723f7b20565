package com.ellezo.app.domain.model

import engine.EngineInfo

/** One conversion as stored in conversion_tasks; its column names are the field names. */
data class ConversionTask(
    val id: String,
    val sourceUri: String,
    val sourceName: String,
    val sourceFormat: FileFormat,
    val targetFormat: FileFormat,
    val outputUri: String? = null,
    val fileSize: Long = 0L,
    val outputSize: Long? = null,
    val quality: QualityPreset = QualityPreset.BALANCED,
    val resolution: ResolutionPreset = ResolutionPreset.ORIGINAL,
    val progress: Int = 0,
    val status: ConversionStatus = ConversionStatus.PENDING,
    val createdAt: Long = System.currentTimeMillis(),
    val completedAt: Long? = null,
    val kind: ConversionKind = ConversionKind.SINGLE,
    val payload: ConversionPayload = ConversionPayload(),
    val errorMessage: String? = null,
    val errorCode: String? = null,
    val outputName: String? = null,
    val actualEngine: EngineInfo? = null,
    val bytesProcessed: Long = 0L,
    val bytesTotal: Long = 0L,
)

/** The settings of a task beyond its columns, stored as JSON in payloadJson. */
data class ConversionPayload(
    val sourceUris: List<String> = emptyList(),
    val outputUri: String? = null,
    val outputUris: List<String> = emptyList(),
    val batchId: String? = null,
    val longestEdgePx: Int? = null,
    val fixedWidthPx: Int? = null,
    val fixedHeightPx: Int? = null,
    val imageEditPresetId: String? = null,
    val cropAspect: String? = null,
    val stripMetadata: Boolean = false,
    val bitrate: Int? = null,
    val codec: String? = null,
    val frameRate: Int? = null,
    val keepAudio: Boolean? = null,
    val extraOptions: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val rotation: Int? = null,
    /** How an image is mirrored after it is turned: 1 horizontally, 2 vertically, 3 both; null or 0 not at all. */
    val flip: Int? = null,
    val title: String? = null,
    val author: String? = null,
    val subject: String? = null,
    val keywords: String? = null,
    /** The names of sourceUris, in their order: the entry names of an archive packed from them. */
    val sourceNames: List<String> = emptyList(),
)
