/*
 * One row of the conversion_tasks table per task id: the stored form of ConversionTask, with its
 * formats, presets, status and kind kept as text.
 */
package com.ellezo.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The errorCode column holds an ErrorCode name that reads back with valueOf, and payloadJson holds
 * the task's ConversionPayload as JSON.
 */
@Entity(tableName = "conversion_tasks")
data class ConversionEntity(
    @PrimaryKey val id: String,
    val sourceUri: String,
    val sourceName: String,
    val sourceFormat: String,
    val targetFormat: String,
    val outputUri: String?,
    val fileSize: Long,
    val outputSize: Long?,
    val quality: String,
    val resolution: String,
    val progress: Int,
    val status: String,
    val createdAt: Long,
    val completedAt: Long?,
    val kind: String,
    val payloadJson: String?,
    val errorMessage: String?,
    val errorCode: String?,
    val outputName: String?,
    val batchId: String?,
    val actualEngine: String?,
    val bytesProcessed: Long,
    val bytesTotal: Long,
)
