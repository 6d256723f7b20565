/*
 * The conversion_presets row behind a Preset. Category, format, quality and resolution are stored
 * as enum names, and the three pixel sizes are nullable, stored as SQL NULL when unset.
 */
package com.ellezo.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "conversion_presets")
data class PresetEntity(
    @PrimaryKey val id: String,
    val category: String,
    val name: String,
    val description: String,
    val targetFormat: String,
    val quality: String,
    val resolution: String,
    val stripMetadata: Boolean,
    val isDefault: Boolean,
    val isBuiltIn: Boolean,
    val createdAt: Long,
    val longestEdgePx: Int?,
    val fixedWidthPx: Int?,
    val fixedHeightPx: Int?,
    val cropAspect: String,
)
