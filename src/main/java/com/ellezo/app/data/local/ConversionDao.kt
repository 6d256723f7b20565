/*
 * Room access to conversion_tasks, read in full (newest first) or by id. Status is matched on the
 * stored enum name, so PENDING and RUNNING rows count as active and both bulk deletes keep them.
 */
package com.ellezo.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface ConversionDao {
    @Upsert
    suspend fun upsert(entity: ConversionEntity)

    @Delete
    suspend fun delete(entity: ConversionEntity)

    /**
     * An id whose task is still pending or running is skipped without an error.
     */
    @Query("DELETE FROM conversion_tasks WHERE id IN (:ids) AND status NOT IN ('PENDING', 'RUNNING')")
    suspend fun deleteFinishedByIds(ids: List<String>)

    @Query("DELETE FROM conversion_tasks WHERE status NOT IN ('PENDING', 'RUNNING')")
    suspend fun clearFinished()

    /**
     * Unlike clearFinished, this also removes active tasks.
     */
    @Query("DELETE FROM conversion_tasks")
    suspend fun clear()

    @Query("SELECT * FROM conversion_tasks ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<ConversionEntity>>

    @Query("SELECT * FROM conversion_tasks WHERE status IN ('PENDING', 'RUNNING') ORDER BY createdAt DESC")
    suspend fun findActive(): List<ConversionEntity>

    @Query("SELECT * FROM conversion_tasks WHERE id = :id")
    fun observeById(id: String): Flow<ConversionEntity?>

    @Query("SELECT * FROM conversion_tasks WHERE id = :id")
    suspend fun getById(id: String): ConversionEntity?
}
