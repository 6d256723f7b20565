/*
 * Defines the batch_jobs row that BatchJobDao_Impl writes and reads column by column, keyed by a
 * text id, with only finishedAt nullable.
 */
package com.ellezo.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "batch_jobs")
data class BatchJobEntity(
    @PrimaryKey val id: String,
    val name: String,
    val status: String,
    val total: Int,
    val done: Int,
    val failed: Int,
    val createdAt: Long,
    val finishedAt: Long?,
    val settingsJson: String,
)
