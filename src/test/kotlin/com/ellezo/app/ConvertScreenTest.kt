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
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import androidx.lifecycle.ViewModelProvider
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

    /**
     * The view-model factory keeps the first Application it is given in a static, which outlives
     * the app between tests; it is dropped before each activity starts, so its view models get
     * this test's app.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
        }
    }).around(compose)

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
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
    }

    @Test
    fun aPngConvertsToAJpgTurned90IntoTheSaveAsUriAndTheResultShowsBothSizes() {
        val source = png("photo.png", 64, 48)
        val picked = openConvertAndPick(Uri.parse("content://docs/photo.png"))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)
        assertArrayEquals(arrayOf("image/*", "video/*", "audio/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        // The form opens on the first target the graph offers a PNG: JPG.
        waitForText("photo.png")
        scrollTo("90°")
        compose.onNodeWithText("90°").performClick()
        scrollTo(text(R.string.action_convert_generic))
        compose.onNodeWithText(text(R.string.action_convert_generic)).performClick()

        val output = File(app.filesDir, "chosen.jpg")
        val saveAs = answer(Uri.fromFile(output))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.action)
        assertEquals("image/jpeg", saveAs.type)
        assertEquals("photo.jpg", saveAs.getStringExtra(Intent.EXTRA_TITLE))

        waitForText(text(R.string.conversion_complete))
        val task = runBlocking { app.taskRepository.tasks.first() }.single()
        assertEquals(ConversionStatus.COMPLETED, task.status)
        assertEquals(Uri.fromFile(output).toString(), task.outputUri)
        assertEquals(90, task.payload.rotation)
        // Turned a quarter: 64x48 becomes 48x64.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        output.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        assertEquals(listOf("image/jpeg", 48, 64), listOf(bounds.outMimeType, bounds.outWidth, bounds.outHeight))

        scrollTo(text(R.string.converted_size))
        compose.onNodeWithText(formatFileSize(source.length())).assertExists()
        compose.onNodeWithText(text(R.string.converted_size)).assertExists()
        compose.onAllNodesWithText(formatFileSize(output.length())).fetchSemanticsNodes().isNotEmpty().let { assertEquals(true, it) }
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
        waitForText("again.png")
        compose.onNodeWithText("again.png").performClick()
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
