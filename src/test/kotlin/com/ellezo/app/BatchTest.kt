/*
 * Runs batch conversion end to end through MainActivity. openBatchPicker gives the picker intent,
 * the picked files are answered back, the configure screen is set, and startInto answers the
 * folder picker and waits for the finished text. Results are read from the output folder, using
 * ImageIO for widths, and from the batch job and task rows through the app's database and task
 * repository. NATIVE graphics mode lets Robolectric encode real bitmaps, so actual JPG and WEBP
 * files are written. Refusals are checked by their error message and by the picker's empty state
 * staying on screen.
 */
package com.ellezo.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.ConversionStatus
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Batch conversion from the home card: pick, configure, the output folder, the job's progress to its end. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BatchTest : AppActivityTest() {
    /** Taps Next on the configure screen, answers the folder picker with [folder] and waits for the job's end. */
    private fun startInto(folder: File) {
        // Next is found through clickInList, and the folder picker must follow it as a tree
        // request.
        clickInList(text(R.string.action_next_batch_step))
        val folderPicker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.action)
        answer(folderPicker, at(folder))
        waitForText(text(R.string.batch_progress_finished))
    }

    /**
     * single fails the test unless exactly one batch job exists.
     */
    private fun onlyJob() = runBlocking { app.database.batchJobDao().observeAll().first().single() }

    @Test
    fun threePngsBatchToHalfSizeJpgsInTheChosenFolder() {
        val picker = openBatchPicker()
        assertEquals(true, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // Batch accepts images, video and audio, in that order.
        assertEquals(listOf("image/*", "video/*", "audio/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        answer(picker, picked(png("a.png", 80, 40), png("b.png", 60, 60), png("c.png", 40, 20)))

        // Three PNGs start with JPG as the target.
        compose.onNodeWithText(text(R.string.batch_configure_summary, 3, "PNG", "JPG")).assertExists()
        // 50% halves each width: 80, 60 and 40 become 40, 30 and 20.
        clickInList("50%")
        val folder = file("batch-out").apply { mkdirs() }
        startInto(folder)

        compose.onNodeWithText(text(R.string.batch_progress_counts, 3, 3, 0)).assertExists()
        val outputs = folder.listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), outputs.map { it.name })
        // Every output starts with the JPEG marker bytes FF D8.
        outputs.forEach { assertEquals(listOf(0xFF, 0xD8), it.readBytes().take(2).map { b -> b.toInt() and 0xFF }) }
        assertEquals(listOf(40, 30, 20), outputs.map { ImageIO.read(it).width })

        val job = onlyJob()
        assertEquals(BatchJobStatus.COMPLETED.name, job.status)
        assertEquals(listOf(3, 3, 0), listOf(job.total, job.done, job.failed))
        val tasks = runBlocking { app.taskRepository.getTasksByBatch(job.id) }
        assertEquals(3, tasks.size)
        assertTrue(tasks.all { it.status == ConversionStatus.COMPLETED && it.payload.batchId == job.id })
        // The job's finishedAt equals the latest completion time among its tasks.
        assertEquals(tasks.maxOf { it.completedAt!! }, job.finishedAt)
    }

    @Test
    fun aJobToWebpWithAFailedItemEndsCompletedWithItCountedAsFailed() {
        // The broken file fails, yet the job still ends COMPLETED, with done 1 and failed 1.
        val broken = brokenPng("broken.png")
        answer(openBatchPicker(), picked(png("good.png", 20, 20), broken))
        // The target menu (not a preset chip of the strip) offers what both files reach; WEBP instead
        // of the first, JPG.
        compose.onNode(hasText("JPG") and !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))).performClick()
        compose.onNodeWithText("WEBP").performClick()
        compose.onNodeWithText(text(R.string.batch_configure_summary, 2, "PNG", "WEBP")).assertExists()
        val folder = file("mixed-out").apply { mkdirs() }
        startInto(folder)

        // The counts text takes done, total and failed, here 1 of 2 with 1 failed.
        compose.onNodeWithText(text(R.string.batch_progress_counts, 1, 2, 1)).assertExists()
        // Only the good file leaves an output, and the broken one writes nothing.
        assertEquals(listOf("good.webp"), folder.listFiles()!!.map { it.name })
        val job = onlyJob()
        assertEquals(BatchJobStatus.COMPLETED.name, job.status)
        assertEquals(listOf(2, 1, 1), listOf(job.total, job.done, job.failed))
        assertTrue(job.finishedAt != null)
    }

    @Test
    fun aPngWithAJpgStartsAtTheTargetBothReach() {
        // A 20x20 RGB JPG written by ImageIO gives a second image category source with a different
        // format.
        val jpg = file("b.jpg").also { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        answer(openBatchPicker(), picked(png("a.png", 20, 20), jpg))

        // JPG, the PNG's first target, is the other file's own format; WEBP is the one both reach.
        compose.onNodeWithText(text(R.string.batch_configure_summary, 2, "PNG", "WEBP")).assertExists()
        val folder = file("both-out").apply { mkdirs() }
        startInto(folder)
        // Each output keeps its source's base name with the new extension.
        assertEquals(listOf("a.webp", "b.webp"), folder.list()!!.sorted())
    }

    @Test
    fun aPngWithAWavGetsTheSameCategoryMessage() {
        // A PNG and a WAV are different categories, so the batch is refused before any draft
        // exists.
        answer(openBatchPicker(), picked(png("photo.png", 10, 10), silence(file("sound.wav"), 8000, 800)))

        waitForText(text(R.string.error_batch_same_category))
        // No draft: the picker's empty state is still there, and nothing was queued.
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).assertExists()
        assertEquals(emptyList<Any>(), runBlocking { app.taskRepository.tasks.first() })
    }

    @Test
    fun fewerThanTwoOrMoreThanTwoHundredFilesAreRefused() {
        val one = png("one.png", 10, 10)
        // The same file picked twice counts once, which leaves it below the minimum of two.
        answer(openBatchPicker(), picked(one, one))
        waitForText(text(R.string.error_batch_min))

        // Tapping the empty-state heading opens the picker again, and the next answer replies to
        // it.
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).performClick()
        // 201 uris exceed the limit of 200, and the limit is shown in the message.
        answer(picked((1..201).map { Uri.fromFile(file("many/$it.png")) }))
        waitForText(text(R.string.error_batch_max, 200))
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).assertExists()
    }
}
