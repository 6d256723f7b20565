/*
 * Implements BatchJobDao against a RoomDatabase by binding and reading SQLite statements directly.
 * Writes go through one upsert adapter, built once in init, that inserts or updates a whole
 * BatchJobEntity row. Every read follows the same steps: prepare the SQL on a connection, bind the
 * id argument, look up the column indexes by name, map each row to a BatchJobEntity or
 * ConversionEntity, and close the statement in finally. Suspend methods run once through
 * performSuspending. Observe methods return Flows from createFlow, which run the query again each
 * time a listed table changes. Only batch_jobs is written here; conversion_tasks is only read,
 * filtered by batchId.
 */
package com.ellezo.app.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The suppressions cover the unchecked casts and the underscore-prefixed local names used
 * throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class BatchJobDao_Impl(
  __db: RoomDatabase,
) : BatchJobDao {
  /**
   * Every method and the upsert adapter get their connections from this database.
   */
  private val __db: RoomDatabase

  /**
   * Combines an insert adapter and an update adapter. Room's EntityUpsertAdapter runs the INSERT
   * first and, if the primary key already exists, runs the UPDATE on that row instead.
   */
  private val __upsertAdapterOfBatchJobEntity: EntityUpsertAdapter<BatchJobEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfBatchJobEntity = EntityUpsertAdapter<BatchJobEntity>(object :
        EntityInsertAdapter<BatchJobEntity>() {
      // The column list and the nine placeholders must stay in the same order as the bind indexes
      // below, or values land in the wrong columns.
      protected override fun createQuery(): String =
          "INSERT INTO `batch_jobs` (`id`,`name`,`status`,`total`,`done`,`failed`,`createdAt`,`finishedAt`,`settingsJson`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Binds are 1-based. The Int counters total, done and failed are widened to Long because
      // SQLite stores integers as 64-bit values.
      protected override fun bind(statement: SQLiteStatement, entity: BatchJobEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.status)
        statement.bindLong(4, entity.total.toLong())
        statement.bindLong(5, entity.done.toLong())
        statement.bindLong(6, entity.failed.toLong())
        statement.bindLong(7, entity.createdAt)
        val _tmpFinishedAt: Long? = entity.finishedAt
        // A batch that has not finished is stored as SQL NULL, not 0, and the read paths turn that
        // back into null with isNull.
        if (_tmpFinishedAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpFinishedAt)
        }
        // settingsJson is bound as plain text; nothing here parses or checks the JSON.
        statement.bindText(9, entity.settingsJson)
      }
    }, object : EntityDeleteOrUpdateAdapter<BatchJobEntity>() {
      // SET rewrites every column, including id, while WHERE matches the existing id through the
      // tenth placeholder.
      protected override fun createQuery(): String =
          "UPDATE `batch_jobs` SET `id` = ?,`name` = ?,`status` = ?,`total` = ?,`done` = ?,`failed` = ?,`createdAt` = ?,`finishedAt` = ?,`settingsJson` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BatchJobEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.status)
        statement.bindLong(4, entity.total.toLong())
        statement.bindLong(5, entity.done.toLong())
        statement.bindLong(6, entity.failed.toLong())
        statement.bindLong(7, entity.createdAt)
        val _tmpFinishedAt: Long? = entity.finishedAt
        if (_tmpFinishedAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpFinishedAt)
        }
        statement.bindText(9, entity.settingsJson)
        // Placeholder 10 takes the same entity.id as placeholder 1, so an update never changes a
        // row's key. For example, an entity with id "b1" rewrites only row "b1".
        statement.bindText(10, entity.id)
      }
    })
  }

  /**
   * The write runs in a transaction (read-only false, transaction true), so the insert attempt and
   * any update fallback apply as one unit.
   */
  public override suspend fun upsert(batch: BatchJobEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfBatchJobEntity.upsert(_connection, batch)
  }

  /**
   * Emits every batch, newest createdAt first, and emits the full list again after any change to
   * batch_jobs, including each upsert.
   */
  public override fun observeAll(): Flow<List<BatchJobEntity>> {
    val _sql: String = "SELECT * FROM batch_jobs ORDER BY createdAt DESC"
    // Registers batch_jobs as the watched table, so an invalidation of that table re-runs this
    // block on a fresh connection.
    return createFlow(__db, false, arrayOf("batch_jobs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name once per run because SELECT * returns columns in schema
        // order. A renamed or missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfSettingsJson: Int = getColumnIndexOrThrow(_stmt, "settingsJson")
        // An empty table leaves this list empty, so the Flow emits an empty list rather than null.
        val _result: MutableList<BatchJobEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: BatchJobEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTotal: Int
          // Counts are stored as 64-bit integers and narrowed back to Int. Values written by
          // upsert came from Int, so they fit.
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpSettingsJson: String
          _tmpSettingsJson = _stmt.getText(_columnIndexOfSettingsJson)
          // The constructor arguments are positional and must follow the parameter order of
          // BatchJobEntity.
          _item =
              BatchJobEntity(_tmpId,_tmpName,_tmpStatus,_tmpTotal,_tmpDone,_tmpFailed,_tmpCreatedAt,_tmpFinishedAt,_tmpSettingsJson)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a column lookup or getter throws, so a failed mapping
        // does not leak it.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching batch or null. Because only the table is tracked, a change to any row in
   * batch_jobs re-runs the query and emits again, even when this id is unaffected.
   */
  public override fun observeById(id: String): Flow<BatchJobEntity?> {
    val _sql: String = "SELECT * FROM batch_jobs WHERE id = ?"
    return createFlow(__db, false, arrayOf("batch_jobs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as a parameter, never spliced into the SQL text, so any characters in it
        // are matched literally.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfSettingsJson: Int = getColumnIndexOrThrow(_stmt, "settingsJson")
        val _result: BatchJobEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpTotal: Int
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpSettingsJson: String
          _tmpSettingsJson = _stmt.getText(_columnIndexOfSettingsJson)
          _result =
              BatchJobEntity(_tmpId,_tmpName,_tmpStatus,_tmpTotal,_tmpDone,_tmpFailed,_tmpCreatedAt,_tmpFinishedAt,_tmpSettingsJson)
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
   * A one-shot read on a read-only connection with no transaction (true, false). It returns null
   * when no batch has this id.
   */
  public override suspend fun getById(id: String): BatchJobEntity? = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM batch_jobs WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
      val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
      val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
      val _columnIndexOfSettingsJson: Int = getColumnIndexOrThrow(_stmt, "settingsJson")
      val _result: BatchJobEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpTotal: Int
        _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
        val _tmpDone: Int
        _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
        val _tmpFailed: Int
        _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpFinishedAt: Long?
        if (_stmt.isNull(_columnIndexOfFinishedAt)) {
          _tmpFinishedAt = null
        } else {
          _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
        }
        val _tmpSettingsJson: String
        _tmpSettingsJson = _stmt.getText(_columnIndexOfSettingsJson)
        _result =
            BatchJobEntity(_tmpId,_tmpName,_tmpStatus,_tmpTotal,_tmpDone,_tmpFailed,_tmpCreatedAt,_tmpFinishedAt,_tmpSettingsJson)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the conversion_tasks rows whose batchId equals the argument, with no ORDER BY, so the
   * order is whatever SQLite returns. Rows with a NULL batchId never match, because = NULL is not
   * true.
   */
  public override suspend fun getTasksByBatch(batchId: String): List<ConversionEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM conversion_tasks WHERE batchId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, batchId)
      // All 23 columns are resolved by name so the mapping does not depend on the table's physical
      // column order.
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
      // A batch with no tasks yields an empty list.
      val _result: MutableList<ConversionEntity> = mutableListOf()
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
        // fileSize is read as non-null, so a NULL in this column would come back as 0 rather than
        // failing.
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
        // progress is stored as a 64-bit integer and narrowed to Int for the entity.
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
        // bytesProcessed and bytesTotal are read without a null check, so they are expected to
        // always hold a value.
        val _tmpBytesProcessed: Long
        _tmpBytesProcessed = _stmt.getLong(_columnIndexOfBytesProcessed)
        val _tmpBytesTotal: Long
        _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
        // The 23 arguments are positional and must follow the constructor order of
        // ConversionEntity. If a field is added or reordered there, this call and the one in
        // observeTasksByBatch both need the same change.
        _item =
            ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Watches only conversion_tasks, so an upsert to batch_jobs does not trigger an emission. A
   * change to any task, in any batch, re-runs the query.
   */
  public override fun observeTasksByBatch(batchId: String): Flow<List<ConversionEntity>> {
    val _sql: String = "SELECT * FROM conversion_tasks WHERE batchId = ?"
    return createFlow(__db, false, arrayOf("conversion_tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // batchId is bound as text, and the same equality filter as getTasksByBatch applies, so
        // both methods return the same set of rows.
        _stmt.bindText(_argIndex, batchId)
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
        // The list is rebuilt from scratch on every run; each emission is a full snapshot, not a
        // delta.
        val _result: MutableList<ConversionEntity> = mutableListOf()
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
          // Same positional mapping as in getTasksByBatch; the two must change together.
          _item =
              ConversionEntity(_tmpId,_tmpSourceUri,_tmpSourceName,_tmpSourceFormat,_tmpTargetFormat,_tmpOutputUri,_tmpFileSize,_tmpOutputSize,_tmpQuality,_tmpResolution,_tmpProgress,_tmpStatus,_tmpCreatedAt,_tmpCompletedAt,_tmpKind,_tmpPayloadJson,_tmpErrorMessage,_tmpErrorCode,_tmpOutputName,_tmpBatchId,_tmpActualEngine,_tmpBytesProcessed,_tmpBytesTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only String, Int and Long columns are mapped here, so no type converters are needed and the
   * list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
