/*
 * Checks that ConversionRepository, built over a Room database, stores conversion tasks and batch
 * jobs and reads them back equal to what was saved, and that clearing finished history keeps
 * pending and running tasks. Each test saves through the repository and reads back through its
 * getters and its tasks flow. The second test also calls the conversion DAO's delete methods
 * directly. The task helper builds a PNG-to-JPG task with a fixed payload, so only the id, status,
 * batch id and creation time vary between rows.
 */
package app.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ellezo.app.data.local.ElleZoDatabase
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import engine.EngineInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversionRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The database is file-backed under the name ellezo.db and is closed by close after each test.
     */
    private val database = Room.databaseBuilder(context, ElleZoDatabase::class.java, "ellezo.db").build()
    private val repository = ConversionRepository(database.conversionDao(), database.batchJobDao())

    @After
    fun close() = database.close()

    /**
     * createdAt defaults to 1, so tests that check ordering pass distinct values.
     */
    private fun task(id: String, status: ConversionStatus, batchId: String? = null, createdAt: Long = 1L) = ConversionTask(
        id = id, sourceUri = "content://docs/$id.png", sourceName = "$id.png",
        sourceFormat = FileFormat.PNG, targetFormat = FileFormat.JPG, fileSize = 2048,
        quality = QualityPreset.HIGH, status = status, createdAt = createdAt,
        payload = ConversionPayload(batchId = batchId, longestEdgePx = 1280, cropAspect = "1:1", stripMetadata = true),
        outputName = "$id.jpg",
    )

    @Test
    fun savedTaskAndBatchReadBackAsDomainObjects() = runBlocking {
        // The completed task also sets output size, completion time and engine, so the round trip
        // covers fields a pending task leaves empty.
        val done = task("a", ConversionStatus.COMPLETED, batchId = "b1")
            .copy(outputSize = 512, completedAt = 9L, actualEngine = EngineInfo.BITMAP_FACTORY)
        repository.saveTask(done)
        val job = BatchJob("b1", "1 个文件 → JPG", BatchJobStatus.PAUSED, 1, 1, 0, 5L, null, "{}")
        repository.saveBatchJob(job)

        // Each equality compares whole domain objects, so every field, the nested payload
        // included, must survive storage.
        assertEquals(done, repository.getTask("a"))
        assertEquals(listOf(done), repository.tasks.first())
        assertEquals(listOf(done), repository.getTasksByBatch("b1"))
        assertEquals(job, repository.getBatchJob("b1"))
    }

    @Test
    fun clearingHistoryKeepsActiveTasks() = runBlocking {
        repository.saveTask(task("pending", ConversionStatus.PENDING, createdAt = 1L))
        repository.saveTask(task("running", ConversionStatus.RUNNING, createdAt = 2L))
        repository.saveTask(task("failed", ConversionStatus.FAILED, createdAt = 3L))
        repository.saveTask(task("done", ConversionStatus.COMPLETED, createdAt = 4L))

        // Both a running id and a failed id are named, yet the next check shows that only the
        // failed task went, so running tasks stay even when listed.
        database.conversionDao().deleteFinishedByIds(listOf("running", "failed"))
        // The flow lists tasks newest first by createdAt: done (4), running (2), pending (1).
        assertEquals(listOf("done", "running", "pending"), repository.tasks.first().map { it.id })

        // clearFinished takes the completed task without being given ids, leaving running and
        // pending in the same newest-first order.
        database.conversionDao().clearFinished()
        assertEquals(listOf("running", "pending"), repository.getActiveTasks().map { it.id })
        assertEquals(listOf("running", "pending"), repository.tasks.first().map { it.id })
    }
}
