package app.repository

import com.ellezo.app.data.local.BatchJobDao
import com.ellezo.app.data.local.BatchJobEntity
import com.ellezo.app.data.local.ConversionDao
import com.ellezo.app.data.local.toDomain
import com.ellezo.app.data.local.toEntity
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ConversionRepository(private val dao: ConversionDao, private val batchJobDao: BatchJobDao) {
    /**
     * Each collector of tasks starts its own collection of observeAll(); nothing is shared or
     * cached here.
     */
    private val _tasks = WrappedFlow<List<ConversionTask>>(dao.observeAll(), 2)

    val tasks = _tasks

    /** The task table's DAO, for the loaders that clear or follow rows themselves. */
    val conversionDao: ConversionDao get() = dao

    suspend fun getTasksByBatch(batchId: String): List<ConversionTask> =
        batchJobDao.getTasksByBatch(batchId).map { it.toDomain() }

    suspend fun getActiveTasks(): List<ConversionTask> =
        dao.findActive().map { it.toDomain() }

    suspend fun getTask(id: String): ConversionTask? =
        dao.getById(id)?.toDomain()

    suspend fun getBatchJob(id: String): BatchJob? =
        batchJobDao.getById(id)?.let { toBatchJob(it) }

    suspend fun saveTask(task: ConversionTask) {
        val batchId = task.payload.batchId
        // Only a batch item's new status moves its job; a progress step leaves the job as it was.
        val statusBefore = batchId?.let { dao.getById(task.id)?.status }
        dao.upsert(task.toEntity())
        if (batchId != null && statusBefore != task.status.name) followTasks(batchId)
    }

    private val batchLock = Mutex()

    /**
     * Brings the batch job's done, failed, status and finishedAt in line with its stored tasks: a
     * cancelled item, which made nothing either, counts as failed. Once every item is finished the
     * job is COMPLETED at its last item's end; until then it runs (or stays paused). One update at
     * a time, so a later count is never overwritten by an earlier one.
     */
    private suspend fun followTasks(batchId: String) = batchLock.withLock {
        val job = getBatchJob(batchId) ?: return@withLock
        val tasks = getTasksByBatch(batchId)
        val done = tasks.count { it.status == ConversionStatus.COMPLETED }
        val failed = tasks.count { it.status == ConversionStatus.FAILED || it.status == ConversionStatus.CANCELLED }
        val finished = done + failed >= job.total
        val followed = job.copy(
            done = done,
            failed = failed,
            status = when {
                finished -> BatchJobStatus.COMPLETED
                job.status == BatchJobStatus.PAUSED -> BatchJobStatus.PAUSED
                else -> BatchJobStatus.RUNNING
            },
            finishedAt = if (finished) tasks.mapNotNull { it.completedAt }.maxOrNull() ?: System.currentTimeMillis() else null,
        )
        if (followed != job) saveBatchJob(followed)
    }

    suspend fun saveBatchJob(job: BatchJob) {
        // Status is stored as the enum constant's name, so renaming a status constant changes what
        // gets written and no longer matches older rows.
        batchJobDao.upsert(
            BatchJobEntity(
                id = job.id,
                name = job.name,
                status = job.status.name,
                total = job.total,
                done = job.done,
                failed = job.failed,
                createdAt = job.createdAt,
                finishedAt = job.finishedAt,
                settingsJson = job.settingsJson
            )
        )
    }
}

internal fun toBatchJob(entity: BatchJobEntity): BatchJob = BatchJob(
    id = entity.id,
    name = entity.name,
    status = BatchJobStatus.valueOf(entity.status),
    total = entity.total,
    done = entity.done,
    failed = entity.failed,
    createdAt = entity.createdAt,
    finishedAt = entity.finishedAt,
    settingsJson = entity.settingsJson,
)
