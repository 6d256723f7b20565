package com.ellezo.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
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
import app.conversion.ui.formatFileSize
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The convert route through MainActivity: pick, options, save-as, result; and a retry from the task centre. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertScreenTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(freshViewModelFactory()).around(compose)

    private val app get() = compose.activity.application as ElleZoApplication

    /** Answers for content://docs/<name>: the cache folder's file of that name, its size and type. */
    class DocsProvider : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        override fun getType(uri: Uri): String = if (uri.toString().endsWith(".png")) "image/png" else "text/plain"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        // The start-up sweep ends first, so it can't touch the tasks saved here.
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        Robolectric.setupContentProvider(DocsProvider::class.java, "docs")
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(app).cancelAllWork()
    }

    private fun text(id: Int) = compose.activity.getString(id)

    /** A cache file served at content://docs/<name> (its bytes through the resolver's registered streams). */
    private fun doc(name: String, write: (File) -> Unit): File = File(app.cacheDir, name).also { file ->
        write(file)
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse("content://docs/$name")) { file.inputStream() }
    }

    private fun png(name: String, width: Int, height: Int): File = doc(name) { file ->
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun waitForText(value: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the document dialog the app started, as the system hands an activity its result; returns the request. */
    private fun answer(uri: Uri): Intent {
        compose.waitForIdle()
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
        return started.intent
    }

    private fun openConvertAndPick(uri: Uri): Intent {
        compose.onNodeWithText(text(R.string.tool_convert_title)).performClick()
        compose.onNodeWithText(text(R.string.choose_file)).performClick()
        return answer(uri)
    }

    private fun scrollTo(label: String) {
        // The form's list, not the preset strip's row.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText(label))
    }

    private fun choose(label: String) {
        scrollTo(label)
        compose.onNodeWithText(label).performClick()
    }

    @Test
    fun aPngConvertsToAJpgTurned90WithTheFormsOptionsIntoTheSaveAsUriAndTheResultShowsBothSizes() {
        // Red on the left half, blue on the right.
        val source = doc("photo.png") { file ->
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.BLUE)
                for (x in 0 until 32) for (y in 0 until 48) setPixel(x, y, Color.RED)
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val picked = openConvertAndPick(Uri.parse("content://docs/photo.png"))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)
        assertArrayEquals(arrayOf("image/*", "video/*", "audio/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // The form opens on the first target the graph offers a PNG: JPG.
        waitForText("photo.png")
        choose(text(R.string.quality_small))
        choose(text(R.string.resolution_medium))
        choose("90°")
        choose(text(R.string.square_crop))
        choose(text(R.string.flip_vertical))
        choose(text(R.string.remove_metadata_title))
        choose(text(R.string.action_convert_generic))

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

        scrollTo(text(R.string.converted_size))
        compose.onNodeWithText(formatFileSize(source.length())).assertExists()
        compose.onNodeWithText(text(R.string.converted_size)).assertExists()
        assertEquals(true, compose.onAllNodesWithText(formatFileSize(output.length())).fetchSemanticsNodes().isNotEmpty())

        // Open shows the output in a viewer, share offers it through the chooser, and "convert
        // again" goes back to the form with its draft.
        choose(text(R.string.action_open_file))
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, Uri.fromFile(output), "image/jpeg"), listOf(opened.action, opened.data, opened.type))
        choose(text(R.string.share))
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
        png("other.png", 20, 10)
        compose.onNodeWithText(text(R.string.tool_convert_title)).performClick()
        compose.onNodeWithText(text(R.string.convert_pick_other)).performClick()
        val picked = answer(Uri.parse("content://docs/other.png"))
        assertArrayEquals(arrayOf("*/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // The sheet offers the PNG's targets and its tools.
        waitForText(text(R.string.tool_images_to_pdf_title))
        compose.onNodeWithText("WEBP").performClick()

        // The form opens on the chosen target: save-as asks for a WEBP.
        waitForText("other.png")
        choose(text(R.string.action_convert_generic))
        compose.waitForIdle()
        val saveAs = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(listOf("image/webp", "other.webp"), listOf(saveAs.type, saveAs.getStringExtra(Intent.EXTRA_TITLE)))
    }

    @Test
    fun aTextFileGetsTheUnsupportedFormatMessage() {
        doc("notes.txt") { it.writeText("plain words, no media") }
        openConvertAndPick(Uri.parse("content://docs/notes.txt"))

        waitForText(text(R.string.error_unsupported_input))
        // No draft was made: the pickers are still there.
        compose.onNodeWithText(text(R.string.choose_file)).assertExists()
        assertEquals(null, app.let { runBlocking { it.taskRepository.tasks.first() } }.firstOrNull())
    }

    @Test
    fun aFailedTaskRetriedFromTheTaskCentreEndsCompleted() {
        png("again.png", 40, 30)
        val output = File(app.filesDir, "again.jpg")
        runBlocking {
            app.taskRepository.saveTask(
                ConversionTask(
                    "again", "content://docs/again.png", "again.png", FileFormat.PNG, FileFormat.JPG,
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
