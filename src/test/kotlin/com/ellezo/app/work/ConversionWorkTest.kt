/*
 * Drives the app's conversion work under Robolectric: tests enqueue tasks through the application,
 * wait with awaitStatus, then check the stored task and the decoded output header. HeldProvider's
 * openFile blocks on the shared gate latch, which keeps a task RUNNING until a test opens it.
 * setUp makes a fresh latch before registering the provider, and tearDown stops the work and then
 * opens the gate so that no thread stays blocked.
 */
package com.ellezo.app.work

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.awaitStatus
import com.ellezo.app.enqueue
import com.ellezo.app.startForTest
import com.ellezo.app.stopWork
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import app.convert.ConversionEngine
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Bitmap compress and BitmapFactory decode real PNG, JPEG and WEBP
 * data, which the size checks rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversionWorkTest {
    private val app = ApplicationProvider.getApplicationContext<ElleZoApplication>()

    /** Serves content://held/<name> from the cache folder, but only once the gate opens. */
    class HeldProvider : ContentProvider() {
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // Blocks the opening thread until a test counts the gate down, so a task reading a
            // held source stays RUNNING meanwhile.
            gate.await()
            return ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        // A CountDownLatch can't be reset, so each test needs its own.
        gate = CountDownLatch(1)
        app.startForTest()
        Robolectric.setupContentProvider(HeldProvider::class.java, "held")
    }

    @After
    fun tearDown() {
        app.stopWork()
        gate.countDown()
    }

    /**
     * Writes a solid red PNG of the given size to the cache folder and returns it.
     */
    private fun png(name: String, width: Int = 64, height: Int = 48): File =
        File(app.cacheDir, name).apply {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * Each task is PNG to JPG at MEDIUM, named after its id; the batch id goes only in the
     * payload.
     */
    private fun task(id: String, source: Uri, output: File, batchId: String? = null) = ConversionTask(
        id = id, sourceUri = source.toString(), sourceName = "$id.png", sourceFormat = FileFormat.PNG,
        targetFormat = FileFormat.JPG, outputUri = Uri.fromFile(output).toString(), fileSize = 4096,
        resolution = ResolutionPreset.MEDIUM, payload = ConversionPayload(batchId = batchId), outputName = "$id.jpg",
    )

    @Test
    fun pngTaskEndsCompletedWithAJpegAtItsOutput() {
        val output = File(app.filesDir, "photo.jpg")
        app.enqueue(task("photo", Uri.fromFile(png("photo.png")), output))

        // Listing FAILED too lets a failed run end the wait, so the next assertion reports it.
        val done = app.awaitStatus("photo", ConversionStatus.COMPLETED, ConversionStatus.FAILED)
        assertEquals(ConversionStatus.COMPLETED, done.status)
        assertEquals(Uri.fromFile(output).toString(), done.outputUri)
        assertEquals(output.length(), done.outputSize)
        assertEquals(EngineInfo.BITMAP_FACTORY, done.actualEngine)
        assertEquals(100, done.progress)
        // MEDIUM is 50 %: 64x48 becomes 32x24.
        assertEquals(listOf("image/jpeg", 32, 24), boundsOf(output))
    }

    @Test
    fun cancelStopsARunningTaskWithoutOutput() {
        png("held.png")
        val output = File(app.filesDir, "held.jpg")
        app.enqueue(task("held", Uri.parse("content://held/held.png"), output))
        // The source is held, so the task reaches RUNNING and stays there while openFile waits.
        assertEquals(ConversionStatus.RUNNING, app.awaitStatus("held", ConversionStatus.RUNNING).status)

        // Cancelling before opening the gate keeps the worker from finishing first; once released,
        // it must end CANCELLED with no output.
        app.scheduler.cancel("held")
        gate.countDown()

        assertEquals(ConversionStatus.CANCELLED, app.awaitStatus("held", ConversionStatus.CANCELLED).status)
        assertFalse(output.exists())
    }

    @Test
    fun failedTaskRetriedRunsAgain() {
        // Text under a .png name makes the run fail as INVALID_FILE.
        val source = File(app.cacheDir, "broken.png").apply { writeText("not an image") }
        val output = File(app.filesDir, "broken.jpg")
        app.enqueue(task("broken", Uri.fromFile(source), output))
        val failed = app.awaitStatus("broken", ConversionStatus.FAILED, ConversionStatus.COMPLETED)
        assertEquals(ConversionStatus.FAILED, failed.status)
        assertEquals("INVALID_FILE", failed.errorCode)
        assertNotNull(failed.errorMessage)

        // A real image now replaces the broken one at the same path, and enqueue by id reruns the
        // stored task.
        png("broken.png")
        app.scheduler.enqueue("broken")

        val retried = app.awaitStatus("broken", ConversionStatus.COMPLETED)
        assertEquals(ConversionStatus.COMPLETED, retried.status)
        assertEquals(null, retried.errorCode)
        assertEquals(null, retried.errorMessage)
        assertEquals(output.length(), retried.outputSize)
    }

    @Test
    fun sweepFailsStaleTasksAndKeepsPausedBatchesAndLiveWork() = runBlocking {
        png("live.png")
        // This task is truly running, held at the gate, so the sweep must leave it alone.
        app.enqueue(task("live", Uri.parse("content://held/live.png"), File(app.filesDir, "live.jpg")))
        app.awaitStatus("live", ConversionStatus.RUNNING)
        // Saved straight to the repository as RUNNING at 40 % with no worker behind it.
        val stale = task("stale", Uri.parse("content://held/x.png"), File(app.filesDir, "x.jpg"))
            .copy(status = ConversionStatus.RUNNING, progress = 40)
        app.taskRepository.saveTask(stale)
        app.taskRepository.saveBatchJob(BatchJob("b1", "1 file", BatchJobStatus.PAUSED, 1, 0, 0, 1L, null, "{}"))
        // A task of the paused batch b1; it is expected to stay PENDING after the sweep.
        app.taskRepository.saveTask(task("paused", Uri.parse("content://held/y.png"), File(app.filesDir, "y.jpg"), batchId = "b1"))

        // The sweep returns the tasks it failed; only stale qualifies.
        val swept = app.markInterruptedTasks()

        assertEquals(listOf("stale"), swept.map { it.id })
        val failed = app.taskRepository.getTask("stale")!!
        assertEquals(ConversionStatus.FAILED, failed.status)
        assertEquals("INTERRUPTED", failed.errorCode)
        assertNotNull(failed.completedAt)
        assertEquals(ConversionStatus.PENDING, app.taskRepository.getTask("paused")!!.status)
        assertEquals(ConversionStatus.RUNNING, app.taskRepository.getTask("live")!!.status)
    }

    @Test
    fun payloadOptionsShapeTheImageAndNoChosenOutputKeepsItInTheWorkspace() = runBlocking {
        // Calling the engine directly returns the finished task without the scheduler.
        val engine = ConversionEngine(app.taskRepository, app.converterRegistry, app.fileStorage)
        val source = Uri.fromFile(png("wide.png", 64, 48))
        // Turned to 48x64, cropped to 1:1 (48x48), then the longest edge capped at 20.
        val square = task("square", source, File(app.filesDir, "unused.webp")).copy(
            outputUri = null, targetFormat = FileFormat.WEBP, outputName = "square.webp",
            payload = ConversionPayload(rotation = 90, cropAspect = "1:1", longestEdgePx = 20),
        )
        app.taskRepository.saveTask(square)
        val done = engine.process(square)
        // With outputUri null, the output goes into the workspace under the cache folder, named by
        // task id and outputName.
        val output = File(Uri.parse(done.outputUri).path!!)
        assertEquals(File(app.cacheDir, "oc-workspaces/single/square/square.webp"), output)
        // 48x48 capped at 20 on its longest edge gives 20x20.
        assertEquals(listOf("image/webp", 20, 20), boundsOf(output))

        // A fixed width alone keeps the aspect, whatever the resolution preset says.
        val fixed = task("fixed", source, File(app.filesDir, "fixed.jpg")).copy(payload = ConversionPayload(fixedWidthPx = 16))
        app.taskRepository.saveTask(fixed)
        engine.process(fixed)
        // A 64x48 source at width 16 keeps 4:3, so the height is 48 * 16 / 64 = 12, not MEDIUM's
        // 32x24.
        assertEquals(listOf("image/jpeg", 16, 12), boundsOf(File(app.filesDir, "fixed.jpg")))
    }

    @Test
    fun aPairNoConverterTakesFailsAsUnsupported() = runBlocking {
        val task = task("sound", Uri.fromFile(png("sound.png")), File(app.filesDir, "sound.mp3")).copy(targetFormat = FileFormat.MP3)
        app.enqueue(task)
        val failed = app.awaitStatus("sound", ConversionStatus.FAILED, ConversionStatus.COMPLETED)
        assertEquals(ConversionStatus.FAILED, failed.status)
        assertEquals("UNSUPPORTED_FORMAT", failed.errorCode)
    }

    @Test
    fun batchedTasksRunThreeAtOnceAndAWaitingOneCancelsAtOnce() {
        png("b.png")
        val ids = (1..4).map { "batched$it" }
        // All four share batch b2 and the held source, so each one that starts blocks at the gate.
        ids.forEach { app.enqueue(task(it, Uri.parse("content://held/b.png"), File(app.filesDir, "$it.jpg"), batchId = "b2")) }
        // Polls every 20 ms for up to 20 seconds until three tasks are RUNNING.
        val deadline = System.currentTimeMillis() + 20_000
        while (runBlocking { ids.count { app.taskRepository.getTask(it)!!.status == ConversionStatus.RUNNING } } < 3 &&
            System.currentTimeMillis() < deadline
        ) Thread.sleep(20)
        val waiting = runBlocking { ids.map { app.taskRepository.getTask(it)!! } }.filter { it.status == ConversionStatus.PENDING }
        // Exactly one left PENDING shows the batch runs at most three at once.
        assertEquals(1, waiting.size)

        app.scheduler.cancel(waiting.single().id)

        // The gate is still shut: the waiting task ends without a permit.
        assertEquals(ConversionStatus.CANCELLED, app.awaitStatus(waiting.single().id, ConversionStatus.CANCELLED).status)
    }

    private fun boundsOf(file: File): List<Any?> {
        // inJustDecodeBounds reads only the header: decodeStream returns null but fills the MIME
        // type, width and height.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        file.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        return listOf(bounds.outMimeType, bounds.outWidth, bounds.outHeight)
    }

    companion object {
        @Volatile
        lateinit var gate: CountDownLatch
    }
}
