package com.ellezo.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.conversion.ui.formatFileSize
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The convert route through MainActivity: pick, options, save-as, result; and a retry from the task centre. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertScreenTest : AppActivityTest() {
    @Test
    fun aPngConvertsToAJpgTurned90WithTheFormsOptionsIntoTheSaveAsUriAndTheResultShowsBothSizes() {
        // Red on the left half, blue on the right.
        val source = file("photo.png").also { file ->
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.BLUE)
                for (x in 0 until 32) for (y in 0 until 48) setPixel(x, y, Color.RED)
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val picked = openConvertAndPick(served(source))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)
        assertArrayEquals(arrayOf("image/*", "video/*", "audio/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // The form opens on the first target the graph offers a PNG: JPG.
        waitForText("photo.png")
        clickInList(text(R.string.quality_small))
        clickInList(text(R.string.resolution_medium))
        clickInList("90°")
        clickInList(text(R.string.square_crop))
        clickInList(text(R.string.flip_vertical))
        clickInList(text(R.string.remove_metadata_title))
        clickInList(text(R.string.action_convert_generic))

        val output = File(app.filesDir, "chosen.jpg")
        val saveAs = answer(Uri.fromFile(output))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.action)
        assertEquals("image/jpeg", saveAs.type)
        assertEquals("photo.jpg", saveAs.getStringExtra(Intent.EXTRA_TITLE))

        waitForText(text(R.string.conversion_complete))
        val task = runBlocking { app.taskRepository.tasks.first() }.single()
        assertEquals(ConversionStatus.COMPLETED, task.status)
        assertEquals(Uri.fromFile(output).toString(), task.outputUri)
        assertEquals(listOf(QualityPreset.SMALL, ResolutionPreset.MEDIUM), listOf(task.quality, task.resolution))
        assertEquals(listOf(90, "1:1", 2, true), with(task.payload) { listOf(rotation, cropAspect, flip, stripMetadata) })
        // Turned a quarter (64x48 to 48x64, red on top), mirrored top to bottom (red below),
        // cropped square (48x48) and halved (24x24).
        val image = output.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(24, 24), listOf(image.width, image.height))
        assertEquals(Color.BLUE, dominant(image.getPixel(12, 2)))
        assertEquals(Color.RED, dominant(image.getPixel(12, 21)))

        show(hasText(text(R.string.converted_size)))
        compose.onNodeWithText(formatFileSize(source.length())).assertExists()
        compose.onNodeWithText(text(R.string.converted_size)).assertExists()
        assertEquals(true, compose.onAllNodesWithText(formatFileSize(output.length())).fetchSemanticsNodes().isNotEmpty())

        // Open shows the output in a viewer, share offers it through the chooser, and "convert
        // again" goes back to the form with its draft.
        clickInList(text(R.string.action_open_file))
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, Uri.fromFile(output), "image/jpeg"), listOf(opened.action, opened.data, opened.type))
        clickInList(text(R.string.share))
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        assertEquals(listOf(Intent.ACTION_SEND, Uri.fromFile(output)), listOf(shared.action, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))
        compose.onNodeWithText(text(R.string.action_refresh)).performClick()
        waitForText(text(R.string.source_file))
        compose.onNodeWithText("photo.png").assertExists()
    }

    /** Red or blue, whichever channel of the (lossy) pixel is stronger. */
    private fun dominant(pixel: Int) = if (Color.red(pixel) > Color.blue(pixel)) Color.RED else Color.BLUE

    @Test
    fun aFilePickedAmongOtherFilesOpensItsSheetWhoseTargetOpensTheForm() {
        compose.onNodeWithText(text(R.string.tool_convert_title)).performClick()
        compose.onNodeWithText(text(R.string.convert_pick_other)).performClick()
        val picked = answer(served(png("other.png", 20, 10)))
        assertArrayEquals(arrayOf("*/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // The sheet offers the PNG's targets and its tools.
        waitForText(text(R.string.tool_images_to_pdf_title))
        compose.onNodeWithText("WEBP").performClick()

        // The form opens on the chosen target: save-as asks for a WEBP.
        waitForText("other.png")
        clickInList(text(R.string.action_convert_generic))
        val saveAs = request()
        assertEquals(listOf("image/webp", "other.webp"), listOf(saveAs.type, saveAs.getStringExtra(Intent.EXTRA_TITLE)))
    }

    @Test
    fun aWavConvertsToAnMp3ThroughFfmpeg() {
        // A second of silence, 16-bit mono at 8 kHz.
        val source = silence(file("voice.wav"), 8_000, 16_000)
        openConvertAndPick(served(source))

        // The form opens on the first target the graph offers a WAV: MP3.
        waitForText("voice.wav")
        val output = File(app.filesDir, "voice.mp3")
        saveAs(text(R.string.action_convert_generic), "voice.mp3", output)

        waitForText(text(R.string.conversion_complete))
        val task = runBlocking { app.taskRepository.tasks.first() }.single()
        assertEquals(listOf(ConversionStatus.COMPLETED, EngineInfo.FFMPEG_KIT), listOf(task.status, task.actualEngine))
        // ffmpeg's MP3 muxer starts the file with an ID3v2 tag.
        assertEquals("ID3", String(output.readBytes().copyOf(3)))
    }

    @Test
    fun aFrameOfAnMp4BecomesAPngOfTheVideosSize() {
        openConvertAndPick(served(mp4(file("clip.mp4"), "320x240")))
        waitForText("clip.mp4")
        clickInList("PNG")
        val output = File(app.filesDir, "clip.png")
        saveAs(text(R.string.action_convert_generic), "clip.png", output)

        waitForText(text(R.string.conversion_complete))
        val task = runBlocking { app.taskRepository.tasks.first() }.single()
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val image = BitmapFactory.decodeFile(output.path)
        assertEquals(listOf(320, 240), listOf(image.width, image.height))
    }

    @Test
    fun aTextFileGetsTheUnsupportedFormatMessage() {
        openConvertAndPick(served(file("notes.txt", "plain words, no media")))

        waitForText(text(R.string.error_unsupported_input))
        // No draft was made: the pickers are still there.
        compose.onNodeWithText(text(R.string.choose_file)).assertExists()
        assertEquals(null, app.let { runBlocking { it.taskRepository.tasks.first() } }.firstOrNull())
    }

    @Test
    fun aFailedTaskRetriedFromTheTaskCentreEndsCompleted() {
        val source = served(png("again.png", 40, 30))
        val output = File(app.filesDir, "again.jpg")
        runBlocking {
            app.taskRepository.saveTask(
                ConversionTask(
                    "again", source.toString(), "again.png", FileFormat.PNG, FileFormat.JPG,
                    outputUri = Uri.fromFile(output).toString(), fileSize = 1, status = ConversionStatus.FAILED,
                    errorCode = "INVALID_FILE", errorMessage = "bad", payload = ConversionPayload(rotation = 180),
                    outputName = "again.jpg", createdAt = 1,
                ),
            )
        }

        compose.onNodeWithText(text(R.string.tasks)).performClick()
        // The card is titled by the output's name.
        waitForText("again.jpg")
        compose.onNodeWithText("again.jpg").performClick()
        // The convert screen shows the failure by its error code, with a retry.
        waitForText(text(R.string.error_corrupt_title))
        compose.onNodeWithText(text(R.string.retry)).performClick()

        waitForText(text(R.string.conversion_complete))
        val task = runBlocking { app.taskRepository.getTask("again") }!!
        assertEquals(ConversionStatus.COMPLETED, task.status)
        assertEquals(null, task.errorCode)
        assertEquals(output.length(), task.outputSize)
    }
}
