/*
 * Room access to the batch_jobs table, newest batch first, and to the conversion_tasks rows whose
 * batchId column names a batch. Reads come either as one-shot suspend calls or as Flows that Room
 * emits again when the table changes.
 */
package com.ellezo.app.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface BatchJobDao {
    /**
     * Inserts the batch, or overwrites the row that has the same id.
     */
    @Upsert
    suspend fun upsert(batch: BatchJobEntity)

    @Query("SELECT * FROM batch_jobs ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<BatchJobEntity>>

    @Query("SELECT * FROM batch_jobs WHERE id = :id")
    fun observeById(id: String): Flow<BatchJobEntity?>

    @Query("SELECT * FROM batch_jobs WHERE id = :id")
    suspend fun getById(id: String): BatchJobEntity?

    @Query("SELECT * FROM conversion_tasks WHERE batchId = :batchId")
    suspend fun getTasksByBatch(batchId: String): List<ConversionEntity>

    @Query("SELECT * FROM conversion_tasks WHERE batchId = :batchId")
    fun observeTasksByBatch(batchId: String): Flow<List<ConversionEntity>>
}
