package com.ellezo.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionStatus
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Batch conversion from the home card: pick, configure, the output folder, the job's progress to its end. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BatchTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The start-up sweep ends first, so it can't fail the tasks queued here.
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(app).cancelAllWork()
    }

    private fun file(name: String) = File(app.cacheDir, name).also { it.parentFile!!.mkdirs() }

    private fun png(name: String, width: Int, height: Int) = file(name).also { out ->
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A WAV header with a moment of silence. */
    private fun wav(name: String) = file(name).also { out ->
        val data = ByteArray(800)
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size)
        out.writeBytes(header.array() + data)
    }

    private fun waitForText(value: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the batch route from its home card and taps its empty state; returns the picker it opened. */
    private fun openBatchPicker(): Intent {
        compose.onNodeWithText(text(R.string.batch_configure_title)).performClick()
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).performClick()
        compose.waitForIdle()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    private fun answer(request: Intent, result: Intent) {
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result)
        compose.waitForIdle()
    }

    private fun picked(uris: List<Uri>) = Intent().apply {
        clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    }

    private fun clickInList(label: String) {
        // The screen's list, not the preset strip's row.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    /** Taps Next on the configure screen, answers the folder picker with [folder] and waits for the job's end. */
    private fun startInto(folder: File) {
        clickInList(text(R.string.action_next_batch_step))
        compose.waitForIdle()
        val folderPicker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.action)
        answer(folderPicker, Intent().setData(Uri.fromFile(folder)))
        waitForText(text(R.string.batch_progress_finished))
    }

    private fun onlyJob() = runBlocking { app.database.batchJobDao().observeAll().first().single() }

    @Test
    fun threePngsBatchToHalfSizeJpgsInTheChosenFolder() {
        val picker = openBatchPicker()
        assertEquals(true, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        assertEquals(listOf("image/*", "video/*", "audio/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        answer(picker, picked(listOf(png("a.png", 80, 40), png("b.png", 60, 60), png("c.png", 40, 20)).map(Uri::fromFile)))

        compose.onNodeWithText(text(R.string.batch_configure_summary, 3, "PNG", "JPG")).assertExists()
        clickInList("50%")
        val folder = file("batch-out").apply { mkdirs() }
        startInto(folder)

        compose.onNodeWithText(text(R.string.batch_progress_counts, 3, 3, 0)).assertExists()
        val outputs = folder.listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), outputs.map { it.name })
        outputs.forEach { assertEquals(listOf(0xFF, 0xD8), it.readBytes().take(2).map { b -> b.toInt() and 0xFF }) }
        assertEquals(listOf(40, 30, 20), outputs.map { ImageIO.read(it).width })

        val job = onlyJob()
        assertEquals(BatchJobStatus.COMPLETED.name, job.status)
        assertEquals(listOf(3, 3, 0), listOf(job.total, job.done, job.failed))
        val tasks = runBlocking { app.taskRepository.getTasksByBatch(job.id) }
        assertEquals(3, tasks.size)
        assertTrue(tasks.all { it.status == ConversionStatus.COMPLETED && it.payload.batchId == job.id })
        assertEquals(tasks.maxOf { it.completedAt!! }, job.finishedAt)
    }

    @Test
    fun aJobToWebpWithAFailedItemEndsCompletedWithItCountedAsFailed() {
        // A PNG by its signature whose image can't be decoded.
        val broken = file("broken.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0)) }
        answer(openBatchPicker(), picked(listOf(png("good.png", 20, 20), broken).map(Uri::fromFile)))
        // The target menu (not a preset chip of the strip) offers what both files reach; WEBP instead
        // of the first, JPG.
        compose.onNode(hasText("JPG") and !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))).performClick()
        compose.onNodeWithText("WEBP").performClick()
        compose.onNodeWithText(text(R.string.batch_configure_summary, 2, "PNG", "WEBP")).assertExists()
        val folder = file("mixed-out").apply { mkdirs() }
        startInto(folder)

        compose.onNodeWithText(text(R.string.batch_progress_counts, 1, 2, 1)).assertExists()
        assertEquals(listOf("good.webp"), folder.listFiles()!!.map { it.name })
        val job = onlyJob()
        assertEquals(BatchJobStatus.COMPLETED.name, job.status)
        assertEquals(listOf(2, 1, 1), listOf(job.total, job.done, job.failed))
        assertTrue(job.finishedAt != null)
    }

    @Test
    fun aPngWithAWavGetsTheSameCategoryMessage() {
        answer(openBatchPicker(), picked(listOf(png("photo.png", 10, 10), wav("sound.wav")).map(Uri::fromFile)))

        waitForText(text(R.string.error_batch_same_category))
        // No draft: the picker's empty state is still there, and nothing was queued.
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).assertExists()
        assertEquals(emptyList<Any>(), runBlocking { app.taskRepository.tasks.first() })
    }

    @Test
    fun fewerThanTwoOrMoreThanTwoHundredFilesAreRefused() {
        val one = png("one.png", 10, 10)
        answer(openBatchPicker(), picked(listOf(Uri.fromFile(one), Uri.fromFile(one))))
        waitForText(text(R.string.error_batch_min))

        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).performClick()
        compose.waitForIdle()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        answer(picker, picked((1..201).map { Uri.fromFile(file("many/$it.png")) }))
        waitForText(text(R.string.error_batch_max, 200))
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).assertExists()
    }
}
