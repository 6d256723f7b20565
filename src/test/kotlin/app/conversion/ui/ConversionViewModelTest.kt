/*
 * Checks the conversion screen's view model against the app's real task repository under
 * Robolectric. Tasks and a batch job are written through the repository, then a view model is
 * taken from a store the test owns, and the main looper is pumped until its groups and rows state
 * shows the saved rows. The save helper first waits for the application scope's running jobs, so
 * writes land after start-up work, and awaitUntil polls with a five-second ceiling. One test
 * checks bucket order, in-group order and row texts; the other checks speed and time left worked
 * out from two progress samples.
 */
package app.conversion.ui

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.ui.tasks.TaskStatus
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConversionViewModelTest {
    /**
     * Taken as the concrete application type so the tests reach its repository and coroutine scope
     * directly.
     */
    private val app = ApplicationProvider.getApplicationContext<ElleZoApplication>()
    /**
     * Owned by the test, so the view model lives for one test only and is released by clear().
     */
    private val store = ViewModelStore()

    // Clearing the store cancels the view model's collection of the task table.
    @After
    fun clear() = store.clear()

    /**
     * ViewModelProvider caches by class in the store, so calling this twice in one test returns
     * the same instance; the AndroidViewModelFactory gives it the application.
     */
    private fun viewModel() =
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[ConversionViewModel::class.java]

    /**
     * Every task is a WAV to MP3 conversion of the same size, so grouping and ordering differ only
     * by id, status, creation time and batch id; the id also names the source file.
     */
    private fun task(id: String, status: ConversionStatus, createdAt: Long, batchId: String? = null) = ConversionTask(
        id = id, sourceUri = "content://docs/$id.wav", sourceName = "$id.wav",
        sourceFormat = FileFormat.WAV, targetFormat = FileFormat.MP3, fileSize = 10_000_000L,
        status = status, createdAt = createdAt, payload = ConversionPayload(batchId = batchId),
    )

    // The start-up sweep runs first, so it can't fail the RUNNING and PENDING tasks saved here.
    private fun save(vararg tasks: ConversionTask) = runBlocking {
        // Takes a snapshot of the scope's children and joins them; jobs launched after the
        // snapshot are not waited for.
        app.applicationScope.coroutineContext.job.children.toList().joinAll()
        tasks.forEach { app.taskRepository.saveTask(it) }
    }

    /** Runs the main looper until [done] holds (Room delivers on its own threads first). */
    private fun awaitUntil(done: () -> Boolean) {
        // If done never holds, the loop returns after five seconds and the next assertion reports
        // the failure.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // idle() runs the work already posted to the main looper, which is how flow emissions
            // reach the view model; the sleep gives Room's threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun tasksAreGroupedByStatusWithPausedBatchesAndCancelledAmongFailed() {
        runBlocking {
            // Batch b1 is PAUSED, so its pending task "held" is expected under PAUSED rather than
            // WAITING.
            app.taskRepository.saveBatchJob(BatchJob("b1", "batch", BatchJobStatus.PAUSED, 2, 0, 0, 1L, null, "{}"))
        }
        // Six tasks give five buckets, because the CANCELLED task is grouped with the FAILED one.
        save(
            task("run", ConversionStatus.RUNNING, 1),
            task("wait", ConversionStatus.PENDING, 2),
            task("held", ConversionStatus.PENDING, 3, batchId = "b1"),
            task("bad", ConversionStatus.FAILED, 4).copy(errorMessage = "Conversion failed", completedAt = 5),
            task("stop", ConversionStatus.CANCELLED, 6).copy(completedAt = 9),
            task("done", ConversionStatus.COMPLETED, 7).copy(completedAt = 8, outputSize = 4_000_000L),
        )
        val vm = viewModel()
        // Waits for all five groups rather than for the first emission, which may hold only some
        // of the rows.
        awaitUntil { vm.groups.value.size == 5 }

        val groups = vm.groups.value
        assertEquals(
            listOf(TaskStatus.RUNNING, TaskStatus.WAITING, TaskStatus.PAUSED, TaskStatus.FAILED, TaskStatus.COMPLETED),
            groups.map { it.bucket },
        )
        // "held" sits alone under PAUSED: its batch's status wins over its own PENDING status. In
        // the FAILED group, "stop" (completedAt 9) comes before "bad" (completedAt 5).
        assertEquals(listOf("held"), groups[2].tasks.map { it.id })
        // Newest finished first within a group.
        assertEquals(listOf("stop", "bad"), groups[3].tasks.map { it.id })

        val rows = vm.rows.value
        // A running task's status text is its source and target format joined by an arrow.
        assertEquals("WAV \u2192 MP3", rows.getValue("run").statusText)
        // The generic engine message becomes the localized title with the format pair as detail.
        val error = rows.getValue("bad").error!!
        // The title comes from the string resource, so the check holds in any locale.
        assertEquals(app.getString(com.ellezo.app.R.string.error_unknown_title), error.title)
        assertEquals("WAV \u2192 MP3", error.detail)
        // A completed task carries a completion note and no error.
        assertNotNull(rows.getValue("done").completionNote)
        assertNull(rows.getValue("done").error)
    }

    @Test
    fun speedAndEtaComeFromTwoSamplesOfARunningTask() {
        // Starts at 2,000,000 bytes processed, which only sets the baseline.
        val running = task("run", ConversionStatus.RUNNING, 1).copy(bytesProcessed = 2_000_000L)
        save(running)
        val vm = viewModel()
        awaitUntil { vm.rows.value.containsKey("run") }
        // The first sample only seeds the baseline.
        assertNull(vm.rows.value.getValue("run").firstProgressNote)

        // Spaces the two samples far enough apart in time to give a measurable rate.
        Thread.sleep(400)
        // Saving the same id again gives the second sample: 4,000,000 more bytes and 60 %
        // progress.
        save(running.copy(bytesProcessed = 6_000_000L, progress = 60))
        awaitUntil { vm.rows.value["run"]?.firstProgressNote != null }

        val card = vm.rows.value.getValue("run")
        assertEquals(60, card.progress)
        // About 4 MB in 0.4-0.6 s: several MB/s, and the 4 MB left take a second or two.
        assert(card.firstProgressNote!!.endsWith("MB/s")) { card.firstProgressNote!! }
        // The time left is whole seconds with an "s" suffix.
        assert(card.secondProgressNote!!.matches(Regex("\\d+s"))) { card.secondProgressNote!! }
    }
}
