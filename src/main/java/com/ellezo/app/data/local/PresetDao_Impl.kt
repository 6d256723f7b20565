/*
 * Implements PresetDao over the conversion_presets table. Writes go through a single insert
 * adapter that binds a PresetEntity's fifteen fields to an INSERT OR REPLACE statement in column
 * order. Reads prepare a SELECT and pass the statement to readAll, which maps each row back to a
 * PresetEntity and closes the statement. The suspend methods run through performSuspending, while
 * getAllPresetsFlow builds a Flow that runs the query again whenever conversion_presets changes.
 */
package com.ellezo.app.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements PresetDao over the conversion_presets table, in the form of the other generated DAOs.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PresetDao_Impl(
  __db: RoomDatabase,
) : PresetDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPresetEntity: EntityInsertAdapter<PresetEntity>

  init {
    this.__db = __db
    // The adapter is built once and reused for every insert. Its statement text and its bind
    // indexes must list the columns in the same order.
    this.__insertAdapterOfPresetEntity = object : EntityInsertAdapter<PresetEntity>() {
      // OR REPLACE deletes the row that already has this id and writes the new one, which is how
      // insertOrUpdate updates a preset.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `conversion_presets` (`id`,`category`,`name`,`description`,`targetFormat`,`quality`,`resolution`,`stripMetadata`,`isDefault`,`isBuiltIn`,`createdAt`,`longestEdgePx`,`fixedWidthPx`,`fixedHeightPx`,`cropAspect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and follow the column list above, from id at 1 to cropAspect at
      // 15.
      protected override fun bind(statement: SQLiteStatement, entity: PresetEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.description)
        statement.bindText(5, entity.targetFormat)
        statement.bindText(6, entity.quality)
        statement.bindText(7, entity.resolution)
        // Booleans are stored as integers, 1 for true and 0 for false. readAll turns any nonzero
        // value back into true.
        statement.bindLong(8, if (entity.stripMetadata) 1L else 0L)
        statement.bindLong(9, if (entity.isDefault) 1L else 0L)
        statement.bindLong(10, if (entity.isBuiltIn) 1L else 0L)
        statement.bindLong(11, entity.createdAt)
        // Each optional size is bound as SQL NULL when absent, so readAll can tell null apart from
        // 0.
        val _tmpLongestEdgePx: Int? = entity.longestEdgePx
        if (_tmpLongestEdgePx == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLongestEdgePx.toLong())
        }
        val _tmpFixedWidthPx: Int? = entity.fixedWidthPx
        if (_tmpFixedWidthPx == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpFixedWidthPx.toLong())
        }
        val _tmpFixedHeightPx: Int? = entity.fixedHeightPx
        if (_tmpFixedHeightPx == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpFixedHeightPx.toLong())
        }
        statement.bindText(15, entity.cropAspect)
      }
    }
  }

  public override fun getAllPresetsFlow(): Flow<List<PresetEntity>> {
    val _sql: String = "SELECT * FROM conversion_presets ORDER BY createdAt ASC"
    // false means the query runs outside a transaction. The array names the table whose changes
    // make the Flow run readAll again and emit a fresh list.
    return createFlow(__db, false, arrayOf("conversion_presets")) { _connection ->
      readAll(_connection.prepare(_sql))
    }
  }

  public override suspend fun getAll(): List<PresetEntity> {
    val _sql: String = "SELECT * FROM conversion_presets ORDER BY createdAt ASC"
    // The flags mark the call as read-only (true) and needing no transaction (false).
    return performSuspending(__db, true, false) { _connection ->
      readAll(_connection.prepare(_sql))
    }
  }

  /**
   * Here the flags are read-only false and transaction true, so the write runs inside a
   * transaction.
   */
  public override suspend fun insertOrUpdate(entity: PresetEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPresetEntity.insert(_connection, entity)
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM conversion_presets"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // COUNT(*) yields a single row, and its Long value is narrowed to Int. The 0 is returned
        // only if the statement yields no row.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        // The statement is closed in finally, so it is released even when a step throws.
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is inserted in one transaction, so if any row fails, the rows already written
   * in this call are rolled back.
   */
  public override suspend fun insertAll(entities: List<PresetEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPresetEntity.insert(_connection, entities)
  }

  /**
   * Takes over the statement and closes it whether mapping succeeds or throws.
   */
  private fun readAll(_stmt: SQLiteStatement): List<PresetEntity> {
    try {
      // Column indexes are looked up by name once, before stepping, so the mapping does not depend
      // on the column order of SELECT *. A missing column throws.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
      val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
      val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
      val _columnIndexOfStripMetadata: Int = getColumnIndexOrThrow(_stmt, "stripMetadata")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _columnIndexOfIsBuiltIn: Int = getColumnIndexOrThrow(_stmt, "isBuiltIn")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfLongestEdgePx: Int = getColumnIndexOrThrow(_stmt, "longestEdgePx")
      val _columnIndexOfFixedWidthPx: Int = getColumnIndexOrThrow(_stmt, "fixedWidthPx")
      val _columnIndexOfFixedHeightPx: Int = getColumnIndexOrThrow(_stmt, "fixedHeightPx")
      val _columnIndexOfCropAspect: Int = getColumnIndexOrThrow(_stmt, "cropAspect")
      val _result: MutableList<PresetEntity> = mutableListOf<PresetEntity>()
      // Each step moves to the next row and returns false after the last, so an empty table gives
      // an empty list.
      while (_stmt.step()) {
        _result.add(PresetEntity(
          _stmt.getText(_columnIndexOfId),
          _stmt.getText(_columnIndexOfCategory),
          _stmt.getText(_columnIndexOfName),
          _stmt.getText(_columnIndexOfDescription),
          _stmt.getText(_columnIndexOfTargetFormat),
          _stmt.getText(_columnIndexOfQuality),
          _stmt.getText(_columnIndexOfResolution),
          _stmt.getLong(_columnIndexOfStripMetadata) != 0L,
          _stmt.getLong(_columnIndexOfIsDefault) != 0L,
          _stmt.getLong(_columnIndexOfIsBuiltIn) != 0L,
          _stmt.getLong(_columnIndexOfCreatedAt),
          if (_stmt.isNull(_columnIndexOfLongestEdgePx)) null else _stmt.getLong(_columnIndexOfLongestEdgePx).toInt(),
          if (_stmt.isNull(_columnIndexOfFixedWidthPx)) null else _stmt.getLong(_columnIndexOfFixedWidthPx).toInt(),
          if (_stmt.isNull(_columnIndexOfFixedHeightPx)) null else _stmt.getLong(_columnIndexOfFixedHeightPx).toInt(),
          _stmt.getText(_columnIndexOfCropAspect),
        ))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The entity needs no type converters, so this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
