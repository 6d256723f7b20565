/*
 * Maps ConversionEntity objects to rows of the conversion_tasks SQLite table and back, through
 * Room's connection helpers. Writes go through upsert, delete and three bulk delete queries, each
 * run by performSuspending as a write inside a transaction. The one-shot reads use a read-only
 * connection without a transaction, while observeAll and observeById wrap their queries in
 * createFlow so they run again whenever conversion_tasks changes. Every method shares the one
 * RoomDatabase passed to the constructor, and the entity writes also share the two adapters built
 * once in init. The adapters bind by position in a fixed 23-column order, while the four read
 * methods look columns up by name, so adding a column means changing the SQL text, the bind
 * indices and each read block together.
 */
package com.ellezo.app.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds no mutable state of its own: every field is assigned once in init, and each query method
 * prepares, uses and closes its own statement on every call.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ConversionDao_Impl(
  __db: RoomDatabase,
) : ConversionDao {
  /**
   * Database whose connections every method borrows through performSuspending or createFlow; it is
   * also the source of the table-change notifications that drive the observe methods.
   */
  private val __db: RoomDatabase

  /**
   * Pairs an insert adapter with an update adapter: upsert tries the INSERT first and, when it
   * fails on a uniqueness conflict, runs the UPDATE for the same entity instead, so saving an
   * entity whose id already exists overwrites that row rather than adding a second one.
   */
  private val __upsertAdapterOfConversionEntity: EntityUpsertAdapter<ConversionEntity>

  /**
   * Deletes by id only; every other field of the entity passed in is ignored, so an outdated copy
   * of a task still removes the current row.
   */
  private val __deleteAdapterOfConversionEntity: EntityDeleteOrUpdateAdapter<ConversionEntity>

  init {
    this.__db = __db
    // The insert side is a plain INSERT with no conflict clause, so a clash on a unique column
    // throws; that failure is what makes the upsert adapter fall back to the update side.
    this.__upsertAdapterOfConversionEntity = EntityUpsertAdapter<ConversionEntity>(object : EntityInsertAdapter<ConversionEntity>() {
      // The column order in this text fixes the bind indices below: id is 1, sourceUri is 2 and so
      // on up to bytesTotal at 23, one for each of the 23 placeholders.
      protected override fun createQuery(): String = "INSERT INTO `conversion_tasks` (`id`,`sourceUri`,`sourceName`,`sourceFormat`,`targetFormat`,`outputUri`,`fileSize`,`outputSize`,`quality`,`resolution`,`progress`,`status`,`createdAt`,`completedAt`,`kind`,`payloadJson`,`errorMessage`,`errorCode`,`outputName`,`batchId`,`actualEngine`,`bytesProcessed`,`bytesTotal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable fields need bindNull because bindText and bindLong take non-null values; non-null
      // fields are bound directly with no check.
      protected override fun bind(statement: SQLiteStatement, entity: ConversionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sourceUri)
        statement.bindText(3, entity.sourceName)
        statement.bindText(4, entity.sourceFormat)
        statement.bindText(5, entity.targetFormat)
        // Copying the property into a local lets the null check smart-cast it, so the value that
        // was checked is the same value that gets bound.
        val _tmpOutputUri: String? = entity.outputUri
        if (_tmpOutputUri == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpOutputUri)
        }
        // Sizes and timestamps are stored as SQLite INTEGER through bindLong; fileSize and
        // createdAt are non-null, while outputSize and completedAt may be stored as NULL.
        statement.bindLong(7, entity.fileSize)
        val _tmpOutputSize: Long? = entity.outputSize
        if (_tmpOutputSize == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpOutputSize)
        }
        statement.bindText(9, entity.quality)
        statement.bindText(10, entity.resolution)
        // progress is an Int widened to Long for binding; the read methods narrow it back with
        // toInt(), so a progress of 75 comes back as 75.
        statement.bindLong(11, entity.progress.toLong())
        statement.bindText(12, entity.status)
        statement.bindLong(13, entity.createdAt)
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCompletedAt)
        }
        statement.bindText(15, entity.kind)
        val _tmpPayloadJson: String? = entity.payloadJson
        if (_tmpPayloadJson == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPayloadJson)
        }
        val _tmpErrorMessage: String? = entity.errorMessage
        if (_tmpErrorMessage == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpErrorMessage)
        }
        val _tmpErrorCode: String? = entity.errorCode
        if (_tmpErrorCode == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpErrorCode)
        }
        val _tmpOutputName: String? = entity.outputName
        if (_tmpOutputName == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpOutputName)
        }
        val _tmpBatchId: String? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBatchId)
        }
        val _tmpActualEngine: String? = entity.actualEngine
        if (_tmpActualEngine == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpActualEngine)
        }
        // bytesProcessed and bytesTotal are bound as plain longs on every write and are never
        // stored as NULL.
        statement.bindLong(22, entity.bytesProcessed)
        statement.bindLong(23, entity.bytesTotal)
      }
    }, object : EntityDeleteOrUpdateAdapter<ConversionEntity>() {
      // The update writes all 23 columns, id included, and picks the row by the id in the WHERE
      // clause; since both come from the same entity, the id is rewritten to itself. If no row has
      // that id, this statement changes nothing and inserts nothing.
      protected override fun createQuery(): String = "UPDATE `conversion_tasks` SET `id` = ?,`sourceUri` = ?,`sourceName` = ?,`sourceFormat` = ?,`targetFormat` = ?,`outputUri` = ?,`fileSize` = ?,`outputSize` = ?,`quality` = ?,`resolution` = ?,`progress` = ?,`status` = ?,`createdAt` = ?,`completedAt` = ?,`kind` = ?,`payloadJson` = ?,`errorMessage` = ?,`errorCode` = ?,`outputName` = ?,`batchId` = ?,`actualEngine` = ?,`bytesProcessed` = ?,`bytesTotal` = ? WHERE `id` = ?"

      // Indices 1 to 23 mirror the insert binding exactly; the update needs one more value, index
      // 24, for the WHERE parameter.
      protected override fun bind(statement: SQLiteStatement, entity: ConversionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sourceUri)
        statement.bindText(3, entity.sourceName)
        statement.bindText(4, entity.sourceFormat)
        statement.bindText(5, entity.targetFormat)
        // Null handling mirrors the insert side, so an update can set a column that was filled
        // before back to NULL.
        val _tmpOutputUri: String? = entity.outputUri
        if (_tmpOutputUri == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpOutputUri)
        }
        statement.bindLong(7, entity.fileSize)
        val _tmpOutputSize: Long? = entity.outputSize
        if (_tmpOutputSize == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpOutputSize)
        }
        statement.bindText(9, entity.quality)
        statement.bindText(10, entity.resolution)
        statement.bindLong(11, entity.progress.toLong())
        statement.bindText(12, entity.status)
        statement.bindLong(13, entity.createdAt)
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCompletedAt)
        }
        statement.bindText(15, entity.kind)
        val _tmpPayloadJson: String? = entity.payloadJson
        if (_tmpPayloadJson == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPayloadJson)
        }
        val _tmpErrorMessage: String? = entity.errorMessage
        if (_tmpErrorMessage == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpErrorMessage)
        }
        val _tmpErrorCode: String? = entity.errorCode
        if (_tmpErrorCode == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpErrorCode)
        }
        val _tmpOutputName: String? = entity.outputName
        if (_tmpOutputName == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpOutputName)
        }
        val _tmpBatchId: String? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBatchId)
        }
        val _tmpActualEngine: String? = entity.actualEngine
        if (_tmpActualEngine == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpActualEngine)
        }
        statement.bindLong(22, entity.bytesProcessed)
        statement.bindLong(23, entity.bytesTotal)
        // Binding the id again for the WHERE clause limits the update to the row with that same
        // id.
        statement.bindText(24, entity.id)
      }
    })
    // A separate adapter from the upsert pair because a delete needs only the key.
    this.__deleteAdapterOfConversionEntity = object : EntityDeleteOrUpdateAdapter<ConversionEntity>() {
      // Matching on id alone means a missing id deletes nothing and does not throw.
      protected override fun createQuery(): String = "DELETE FROM `conversion_tasks` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ConversionEntity) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction (isReadOnly false, inTransaction true), so the insert
   * attempt and any fallback update happen within one transaction, and the Flows from observeAll
   * and observeById query again after the change.
   */
  public override suspend fun upsert(entity: ConversionEntity): Unit {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfConversionEntity.upsert(_connection, entity)
    }
  }

  /**
   * Same write-and-transaction mode as upsert; the number of deleted rows the adapter reports is
   * not returned to the caller.
   */
  public override suspend fun delete(entity: ConversionEntity) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfConversionEntity.handle(_connection, entity)
    }
  }

  /**
   * Deletes the listed tasks, but only those whose status is neither PENDING nor RUNNING, so ids
   * of active tasks in the list are kept without any error. The SQL is built on each call because
   * the number of placeholders depends on ids.size. Example: ids = ["a", "b"] gives DELETE FROM
   * conversion_tasks WHERE id IN (?,?) AND status NOT IN ('PENDING', 'RUNNING'), with "a" bound at
   * 1 and "b" at 2.
   */
  public override suspend fun deleteFinishedByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM conversion_tasks WHERE id IN (")
    val _inputSize: Int = ids.size
    // One "?" placeholder per id
    appendPlaceholders(_stringBuilder, _inputSize)
    // The status test is an exact, case-sensitive text comparison, so a task stored with status
    // 'pending' in lower case counts as finished and is deleted.
    _stringBuilder.append(") AND status NOT IN ('PENDING', 'RUNNING')")
    val _sql: String = _stringBuilder.toString()
    // The statement is prepared inside the connection block because a SQLiteStatement belongs to
    // the connection that prepared it.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind positions are 1-based and follow the list order; a duplicate id just binds the same
        // text twice and does not change which rows the IN test matches.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so a single step runs it to completion; the number of affected
        // rows is not read.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws, and the
        // exception still propagates out of performSuspending to the caller.
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row whose status is outside PENDING and RUNNING in one statement with no
   * parameters, leaving active tasks untouched; the same case-sensitive status rule as in
   * deleteFinishedByIds applies.
   */
  public override suspend fun clearFinished() {
    val _sql: String = "DELETE FROM conversion_tasks WHERE status NOT IN ('PENDING', 'RUNNING')"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all rows regardless of status, including PENDING and RUNNING tasks, unlike
   * clearFinished, which keeps those.
   */
  public override suspend fun clear() {
    val _sql: String = "DELETE FROM conversion_tasks"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the query when collected and again each time conversion_tasks is
   * invalidated, emitting the full list newest first. An empty table emits an empty list, never
   * null, and rows with equal createdAt have no defined order between them.
   */
  public override fun observeAll(): Flow<List<ConversionEntity>> {
    val _sql: String = "SELECT * FROM conversion_tasks ORDER BY createdAt DESC"
    // The table-name array ties this Flow to writes: upsert, delete and the bulk deletes all
    // change conversion_tasks and so trigger a new query. The false argument keeps the query
    // outside a transaction.
    return createFlow(__db, false, arrayOf("conversion_tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per query, before stepping, so the mapping
        // below does not depend on the column order of SELECT *. A missing column throws here
        // instead of reading a wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceUri: Int = getColumnIndexOrThrow(_stmt, "sourceUri")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceFormat: Int = getColumnIndexOrThrow(_stmt, "sourceFormat")
        val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
        val _columnIndexOfOutputUri: Int = getColumnIndexOrThrow(_stmt, "outputUri")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfOutputSize: Int = getColumnIndexOrThrow(_stmt, "outputSize")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfOutputName: Int = getColumnIndexOrThrow(_stmt, "outputName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfActualEngine: Int = getColumnIndexOrThrow(_stmt, "actualEngine")
        val _columnIndexOfBytesProcessed: Int = getColumnIndexOrThrow(_stmt, "bytesProcessed")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        // Each step() moves to the next row and returns false after the last one, so an empty
        // result skips the loop and returns the empty list.
        val _result: MutableList<ConversionEntity> = mutableListOf<ConversionEntity>()
        while (_stmt.step()) {
          val _item: ConversionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSourceUri: String
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceFormat: String
          _tmpSourceFormat = _stmt.getText(_columnIndexOfSourceFormat)
          val _tmpTargetFormat: String
          _tmpTargetFormat = _stmt.getText(_columnIndexOfTargetFormat)
          // Nullable fields check isNull before reading, because getLong on a NULL column returns
          // 0 and would hide the difference between NULL and a stored zero; non-null fields are
          // read directly.
          val _tmpOutputUri: String?
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpOutputSize: Long?
          if (_stmt.isNull(_columnIndexOfOutputSize)) {
            _tmpOutputSize = null
          } else {
            _tmpOutputSize = _stmt.getLong(_columnIndexOfOutputSize)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpProgress: Int
          // The stored INTEGER is read as a Long and narrowed with toInt(), which keeps only the
          // low 32 bits; values that were bound from an Int always fit.
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpPayloadJson: String?
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpOutputName: String?
          if (_stmt.isNull(_columnIndexOfOutputName)) {
            _tmpOutputName = null
          } else {
            _tmpOutputName = _stmt.getText(_columnIndexOfOutputName)
          }
          val _tmpBatchId: String?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
          }
          val _tmpActualEngine: String?
          if (_stmt.isNull(_columnIndexOfActualEngine)) {
            _tmpActualEngine = null
          } else {
            _tmpActualEngine = _stmt.getText(_columnIndexOfActualEngine)
          }
          val _tmpBytesProcessed: Long
          _tmpBytesProcessed = _stmt.getLong(_columnIndexOfBytesProcessed)
          val _tmpBytesTotal: Long
          _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          // Arguments are passed by position, so their order must match ConversionEntity's
          // constructor parameters; each temporary is named after the field it fills.
          _item = ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
          _result.add(_item)
        }
        // The list is the lambda's result, which createFlow emits; the finally block closes the
        // statement before that value leaves the lambda.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of tasks whose status is exactly PENDING or RUNNING, newest first; unlike
   * observeAll it does not run again after later changes. Rows are mapped the same way as in
   * observeAll.
   */
  public override suspend fun findActive(): List<ConversionEntity> {
    val _sql: String =
        "SELECT * FROM conversion_tasks WHERE status IN ('PENDING', 'RUNNING') ORDER BY createdAt DESC"
    // isReadOnly true and inTransaction false: the query may use a read connection and is a single
    // statement, with no transaction around it.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceUri: Int = getColumnIndexOrThrow(_stmt, "sourceUri")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceFormat: Int = getColumnIndexOrThrow(_stmt, "sourceFormat")
        val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
        val _columnIndexOfOutputUri: Int = getColumnIndexOrThrow(_stmt, "outputUri")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfOutputSize: Int = getColumnIndexOrThrow(_stmt, "outputSize")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfOutputName: Int = getColumnIndexOrThrow(_stmt, "outputName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfActualEngine: Int = getColumnIndexOrThrow(_stmt, "actualEngine")
        val _columnIndexOfBytesProcessed: Int = getColumnIndexOrThrow(_stmt, "bytesProcessed")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        val _result: MutableList<ConversionEntity> = mutableListOf<ConversionEntity>()
        while (_stmt.step()) {
          val _item: ConversionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSourceUri: String
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceFormat: String
          _tmpSourceFormat = _stmt.getText(_columnIndexOfSourceFormat)
          val _tmpTargetFormat: String
          _tmpTargetFormat = _stmt.getText(_columnIndexOfTargetFormat)
          val _tmpOutputUri: String?
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpOutputSize: Long?
          if (_stmt.isNull(_columnIndexOfOutputSize)) {
            _tmpOutputSize = null
          } else {
            _tmpOutputSize = _stmt.getLong(_columnIndexOfOutputSize)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpProgress: Int
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpPayloadJson: String?
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpOutputName: String?
          if (_stmt.isNull(_columnIndexOfOutputName)) {
            _tmpOutputName = null
          } else {
            _tmpOutputName = _stmt.getText(_columnIndexOfOutputName)
          }
          val _tmpBatchId: String?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
          }
          val _tmpActualEngine: String?
          if (_stmt.isNull(_columnIndexOfActualEngine)) {
            _tmpActualEngine = null
          } else {
            _tmpActualEngine = _stmt.getText(_columnIndexOfActualEngine)
          }
          val _tmpBytesProcessed: Long
          _tmpBytesProcessed = _stmt.getLong(_columnIndexOfBytesProcessed)
          val _tmpBytesTotal: Long
          _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          _item = ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the task with this id, or null when no row matches, and runs the query again on every
   * change to conversion_tasks, including changes to other rows, so collectors may get the same
   * value more than once. If the row is deleted, the next emission is null.
   */
  public override fun observeById(id: String): Flow<ConversionEntity?> {
    val _sql: String = "SELECT * FROM conversion_tasks WHERE id = ?"
    return createFlow(__db, false, arrayOf("conversion_tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is bound at index 1 inside the lambda, so each new run binds it again on a
        // freshly prepared statement.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceUri: Int = getColumnIndexOrThrow(_stmt, "sourceUri")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceFormat: Int = getColumnIndexOrThrow(_stmt, "sourceFormat")
        val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
        val _columnIndexOfOutputUri: Int = getColumnIndexOrThrow(_stmt, "outputUri")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfOutputSize: Int = getColumnIndexOrThrow(_stmt, "outputSize")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfOutputName: Int = getColumnIndexOrThrow(_stmt, "outputName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfActualEngine: Int = getColumnIndexOrThrow(_stmt, "actualEngine")
        val _columnIndexOfBytesProcessed: Int = getColumnIndexOrThrow(_stmt, "bytesProcessed")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        // Only one step is taken: the first matching row is mapped and any further matches are
        // ignored. If step() returns false, the result is null.
        val _result: ConversionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSourceUri: String
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceFormat: String
          _tmpSourceFormat = _stmt.getText(_columnIndexOfSourceFormat)
          val _tmpTargetFormat: String
          _tmpTargetFormat = _stmt.getText(_columnIndexOfTargetFormat)
          val _tmpOutputUri: String?
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpOutputSize: Long?
          if (_stmt.isNull(_columnIndexOfOutputSize)) {
            _tmpOutputSize = null
          } else {
            _tmpOutputSize = _stmt.getLong(_columnIndexOfOutputSize)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpProgress: Int
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpPayloadJson: String?
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpOutputName: String?
          if (_stmt.isNull(_columnIndexOfOutputName)) {
            _tmpOutputName = null
          } else {
            _tmpOutputName = _stmt.getText(_columnIndexOfOutputName)
          }
          val _tmpBatchId: String?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
          }
          val _tmpActualEngine: String?
          if (_stmt.isNull(_columnIndexOfActualEngine)) {
            _tmpActualEngine = null
          } else {
            _tmpActualEngine = _stmt.getText(_columnIndexOfActualEngine)
          }
          val _tmpBytesProcessed: Long
          _tmpBytesProcessed = _stmt.getLong(_columnIndexOfBytesProcessed)
          val _tmpBytesTotal: Long
          _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          _result = ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same lookup as observeById, done once on a read-only connection with no transaction; returns
   * null when the id is not found.
   */
  public override suspend fun getById(id: String): ConversionEntity? {
    val _sql: String = "SELECT * FROM conversion_tasks WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceUri: Int = getColumnIndexOrThrow(_stmt, "sourceUri")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceFormat: Int = getColumnIndexOrThrow(_stmt, "sourceFormat")
        val _columnIndexOfTargetFormat: Int = getColumnIndexOrThrow(_stmt, "targetFormat")
        val _columnIndexOfOutputUri: Int = getColumnIndexOrThrow(_stmt, "outputUri")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfOutputSize: Int = getColumnIndexOrThrow(_stmt, "outputSize")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfOutputName: Int = getColumnIndexOrThrow(_stmt, "outputName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfActualEngine: Int = getColumnIndexOrThrow(_stmt, "actualEngine")
        val _columnIndexOfBytesProcessed: Int = getColumnIndexOrThrow(_stmt, "bytesProcessed")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        val _result: ConversionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSourceUri: String
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceFormat: String
          _tmpSourceFormat = _stmt.getText(_columnIndexOfSourceFormat)
          val _tmpTargetFormat: String
          _tmpTargetFormat = _stmt.getText(_columnIndexOfTargetFormat)
          val _tmpOutputUri: String?
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpOutputSize: Long?
          if (_stmt.isNull(_columnIndexOfOutputSize)) {
            _tmpOutputSize = null
          } else {
            _tmpOutputSize = _stmt.getLong(_columnIndexOfOutputSize)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          val _tmpResolution: String
          _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          val _tmpProgress: Int
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpPayloadJson: String?
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpOutputName: String?
          if (_stmt.isNull(_columnIndexOfOutputName)) {
            _tmpOutputName = null
          } else {
            _tmpOutputName = _stmt.getText(_columnIndexOfOutputName)
          }
          val _tmpBatchId: String?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
          }
          val _tmpActualEngine: String?
          if (_stmt.isNull(_columnIndexOfActualEngine)) {
            _tmpActualEngine = null
          } else {
            _tmpActualEngine = _stmt.getText(_columnIndexOfActualEngine)
          }
          val _tmpBytesProcessed: Long
          _tmpBytesProcessed = _stmt.getLong(_columnIndexOfBytesProcessed)
          val _tmpBytesTotal: Long
          _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          _result = ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
        } else {
          _result = null
        }
        // Returned through performSuspending, which suspends the caller until the read has
        // finished and the statement is closed.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports that no type converter classes are needed: every ConversionEntity field is bound and
     * read directly as TEXT or INTEGER through bindText, bindLong, getText and getLong.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
