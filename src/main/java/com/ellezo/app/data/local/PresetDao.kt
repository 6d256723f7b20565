/*
 * Room access to conversion_presets, read oldest first by createdAt. Both inserts replace any row
 * with the same id, so they also serve as updates. count returns the number of rows.
 */
package com.ellezo.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PresetDao {
    @Query("SELECT * FROM conversion_presets ORDER BY createdAt ASC")
    fun getAllPresetsFlow(): Flow<List<PresetEntity>>

    @Query("SELECT * FROM conversion_presets ORDER BY createdAt ASC")
    suspend fun getAll(): List<PresetEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(entity: PresetEntity)

    @Query("SELECT COUNT(*) FROM conversion_presets")
    suspend fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<PresetEntity>)
}
