/*
 * The Room database at schema version 8, covering conversion tasks, batch jobs and presets, with
 * one DAO for each table.
 */
package com.ellezo.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ConversionEntity::class, BatchJobEntity::class, PresetEntity::class], version = 8)
abstract class ElleZoDatabase : RoomDatabase() {
    abstract fun conversionDao(): ConversionDao

    abstract fun batchJobDao(): BatchJobDao

    abstract fun presetDao(): PresetDao
}
