/*
 * Defines and opens the app's SQLite store of conversion tasks, batch jobs and conversion presets
 * at schema version 8. On a fresh file the open delegate creates the three tables and records the
 * identity hash in room_master_table. On an existing file it rebuilds the expected column layout
 * of each table and compares it with what the file holds, rejecting the first mismatch. The
 * database also supplies an invalidation tracker and a clear operation over the same three tables,
 * plus three lazily built DAOs that each receive this database instance.
 */
package com.ellezo.app.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class ElleZoDatabase_Impl : ElleZoDatabase() {
  /**
   * Built on the first conversionDao() call and reused afterwards; Kotlin's default lazy mode is
   * synchronized, so concurrent first calls still share one instance.
   */
  private val _conversionDao: Lazy<ConversionDao_Impl> = lazy {
    ConversionDao_Impl(this)
  }

  /**
   * Same lazy, single-instance pattern as above, served by batchJobDao().
   */
  private val _batchJobDao: Lazy<BatchJobDao_Impl> = lazy {
    BatchJobDao_Impl(this)
  }

  /**
   * Same lazy, single-instance pattern, served by presetDao().
   */
  private val _presetDao: Lazy<PresetDao_Impl> = lazy {
    PresetDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 8 and the identity hash strings; the first hash is the one written into
    // room_master_table by createAllTables, and the library compares the stored value with it when
    // opening an existing file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8, "d82a3f5be15fb521316799aed18d976c", "0c25f8799261cb4c88d10bb4ccd7b3f8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The text id is the only key; batchId is a plain nullable column with no foreign key, so
        // the database itself does not tie a task to a batch_jobs row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversion_tasks` (`id` TEXT NOT NULL, `sourceUri` TEXT NOT NULL, `sourceName` TEXT NOT NULL, `sourceFormat` TEXT NOT NULL, `targetFormat` TEXT NOT NULL, `outputUri` TEXT, `fileSize` INTEGER NOT NULL, `outputSize` INTEGER, `quality` TEXT NOT NULL, `resolution` TEXT NOT NULL, `progress` INTEGER NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `completedAt` INTEGER, `kind` TEXT NOT NULL, `payloadJson` TEXT, `errorMessage` TEXT, `errorCode` TEXT, `outputName` TEXT, `batchId` TEXT, `actualEngine` TEXT, `bytesProcessed` INTEGER NOT NULL, `bytesTotal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `batch_jobs` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `total` INTEGER NOT NULL, `done` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `finishedAt` INTEGER, `settingsJson` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Three flag-like fields are INTEGER NOT NULL, while the three pixel-size columns are the
        // only nullable ones in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversion_presets` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `targetFormat` TEXT NOT NULL, `quality` TEXT NOT NULL, `resolution` TEXT NOT NULL, `stripMetadata` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `isBuiltIn` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `longestEdgePx` INTEGER, `fixedWidthPx` INTEGER, `fixedHeightPx` INTEGER, `cropAspect` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The master table is separate from the entity tables and holds the schema identity for
        // later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Fixed id 42 with INSERT OR REPLACE keeps exactly one identity row, overwriting any
        // earlier hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd82a3f5be15fb521316799aed18d976c')")
      }

      // Drops only the three entity tables, not room_master_table; IF EXISTS lets this run even
      // when some tables are absent.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `conversion_tasks`")
        connection.execSQL("DROP TABLE IF EXISTS `batch_jobs`")
        connection.execSQL("DROP TABLE IF EXISTS `conversion_presets`")
      }

      // None of these tables is FTS, but the call still removes any leftover FTS sync triggers
      // before migration steps run.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Wires the invalidation tracker to this connection; without it, observers of the three
      // tables would not be told about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Checks conversion_tasks, then batch_jobs, then conversion_presets, returning at the first
      // table whose found layout differs; a false result carries the expected and found
      // descriptions so the open can fail with them.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsConversionTasks: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Arguments are name, type affinity, not-null flag, primary-key position (1 only for id, 0
        // elsewhere), default value (null means none) and the created-from marker; e.g. outputUri
        // below has false to match its nullable DDL.
        _columnsConversionTasks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsConversionTasks.put("sourceUri", TableInfo.Column("sourceUri", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("sourceName", TableInfo.Column("sourceName", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("sourceFormat", TableInfo.Column("sourceFormat", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("targetFormat", TableInfo.Column("targetFormat", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("outputUri", TableInfo.Column("outputUri", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1))
        _columnsConversionTasks.put("outputSize", TableInfo.Column("outputSize", "INTEGER", false, 0, null, 1))
        _columnsConversionTasks.put("quality", TableInfo.Column("quality", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("resolution", TableInfo.Column("resolution", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, 1))
        _columnsConversionTasks.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsConversionTasks.put("completedAt", TableInfo.Column("completedAt", "INTEGER", false, 0, null, 1))
        _columnsConversionTasks.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, 1))
        _columnsConversionTasks.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("errorCode", TableInfo.Column("errorCode", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("outputName", TableInfo.Column("outputName", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("batchId", TableInfo.Column("batchId", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("actualEngine", TableInfo.Column("actualEngine", "TEXT", false, 0, null, 1))
        _columnsConversionTasks.put("bytesProcessed", TableInfo.Column("bytesProcessed", "INTEGER", true, 0, null, 1))
        _columnsConversionTasks.put("bytesTotal", TableInfo.Column("bytesTotal", "INTEGER", true, 0, null, 1))
        val _foreignKeysConversionTasks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversionTasks: MutableSet<TableInfo.Index> = mutableSetOf()
        // Empty foreign-key and index sets describe the table exactly as created above, so a found
        // table that carries extra foreign keys or indices does not compare equal.
        val _infoConversionTasks: TableInfo = TableInfo("conversion_tasks", _columnsConversionTasks, _foreignKeysConversionTasks, _indicesConversionTasks)
        // Reads the live column, key and index metadata of the table from the connection being
        // opened.
        val _existingConversionTasks: TableInfo = TableInfo.read(connection, "conversion_tasks")
        // Any difference in a column's type, nullability or key position fails here, and the
        // message names the table and its entity class.
        if (!_infoConversionTasks.equals(_existingConversionTasks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |conversion_tasks(com.ellezo.app.data.local.ConversionEntity).
              | Expected:
              |""".trimMargin() + _infoConversionTasks + """
              |
              | Found:
              |""".trimMargin() + _existingConversionTasks)
        }
        // Nine columns, matching the batch_jobs DDL; only finishedAt may be null.
        val _columnsBatchJobs: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsBatchJobs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsBatchJobs.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsBatchJobs.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsBatchJobs.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, 1))
        _columnsBatchJobs.put("done", TableInfo.Column("done", "INTEGER", true, 0, null, 1))
        _columnsBatchJobs.put("failed", TableInfo.Column("failed", "INTEGER", true, 0, null, 1))
        _columnsBatchJobs.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsBatchJobs.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER", false, 0, null, 1))
        _columnsBatchJobs.put("settingsJson", TableInfo.Column("settingsJson", "TEXT", true, 0, null, 1))
        val _foreignKeysBatchJobs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBatchJobs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBatchJobs: TableInfo = TableInfo("batch_jobs", _columnsBatchJobs, _foreignKeysBatchJobs, _indicesBatchJobs)
        // Reads the live batch_jobs layout for the same comparison.
        val _existingBatchJobs: TableInfo = TableInfo.read(connection, "batch_jobs")
        if (!_infoBatchJobs.equals(_existingBatchJobs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |batch_jobs(com.ellezo.app.data.local.BatchJobEntity).
              | Expected:
              |""".trimMargin() + _infoBatchJobs + """
              |
              | Found:
              |""".trimMargin() + _existingBatchJobs)
        }
        // Fifteen columns, matching the conversion_presets DDL, including the three nullable pixel
        // sizes.
        val _columnsConversionPresets: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsConversionPresets.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsConversionPresets.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("targetFormat", TableInfo.Column("targetFormat", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("quality", TableInfo.Column("quality", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("resolution", TableInfo.Column("resolution", "TEXT", true, 0, null, 1))
        _columnsConversionPresets.put("stripMetadata", TableInfo.Column("stripMetadata", "INTEGER", true, 0, null, 1))
        _columnsConversionPresets.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsConversionPresets.put("isBuiltIn", TableInfo.Column("isBuiltIn", "INTEGER", true, 0, null, 1))
        _columnsConversionPresets.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsConversionPresets.put("longestEdgePx", TableInfo.Column("longestEdgePx", "INTEGER", false, 0, null, 1))
        _columnsConversionPresets.put("fixedWidthPx", TableInfo.Column("fixedWidthPx", "INTEGER", false, 0, null, 1))
        _columnsConversionPresets.put("fixedHeightPx", TableInfo.Column("fixedHeightPx", "INTEGER", false, 0, null, 1))
        _columnsConversionPresets.put("cropAspect", TableInfo.Column("cropAspect", "TEXT", true, 0, null, 1))
        val _foreignKeysConversionPresets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversionPresets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConversionPresets: TableInfo = TableInfo("conversion_presets", _columnsConversionPresets, _foreignKeysConversionPresets, _indicesConversionPresets)
        // Reads the live conversion_presets layout for the last comparison.
        val _existingConversionPresets: TableInfo = TableInfo.read(connection, "conversion_presets")
        if (!_infoConversionPresets.equals(_existingConversionPresets)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |conversion_presets(com.ellezo.app.data.local.PresetEntity).
              | Expected:
              |""".trimMargin() + _infoConversionPresets + """
              |
              | Found:
              |""".trimMargin() + _existingConversionPresets)
        }
        // Reached only when all three tables match, so the open proceeds with no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Empty shadow-table and view maps because no FTS tables or views exist; only the three named
   * tables are observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversion_tasks", "batch_jobs", "conversion_presets")
  }

  public override fun clearAllTables() {
    // false means no foreign keys need deferring while rows are deleted; the same three tables are
    // cleared, room_master_table is not.
    performClear(false, "conversion_tasks", "batch_jobs", "conversion_presets")
  }

  /**
   * Keyed by DAO interface, each paired with the converter classes its implementation reports, so
   * the library can check that the needed converters are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ConversionDao::class, ConversionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BatchJobDao::class, BatchJobDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PresetDao::class, PresetDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty set, so no auto-migration spec instances are required when building this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so no automatic migration steps come from here.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazy instance, creating it on the first call.
   */
  public override fun conversionDao(): ConversionDao = _conversionDao.value

  /**
   * Returns the lazy batch job DAO, creating it on the first call.
   */
  public override fun batchJobDao(): BatchJobDao = _batchJobDao.value

  /**
   * Returns the lazy preset DAO, creating it on the first call.
   */
  public override fun presetDao(): PresetDao = _presetDao.value
}
