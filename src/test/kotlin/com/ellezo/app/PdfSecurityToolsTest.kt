package com.ellezo.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.convert.PdfCompressOption
import app.pdf.PdfOptions
import app.pdf.WatermarkPosition
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Compress, security, metadata and watermark as a user runs them from the pdf_tools hub. */
@RunWith(AndroidJUnit4::class)
class PdfSecurityToolsTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private fun text(id: Int) = compose.activity.getString(id)

    /**
     * Serves content://pdfdocs/<name>: the cache folder's file of that name, as a PDF, its bytes
     * through the resolver's registered streams. It hands out no file descriptor (closing one
     * fails under Robolectric on JDK 17), which the app's readers take as an unknown size.
     */
    class PdfDocsProvider : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        override fun getType(uri: Uri): String = "application/pdf"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The start-up sweep ends first, so it can't fail the tasks queued here.
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
        Robolectric.setupContentProvider(PdfDocsProvider::class.java, "pdfdocs")
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(app).cancelAllWork()
    }

    private fun file(name: String) = File(app.cacheDir, name).also { it.parentFile!!.mkdirs() }

    /** A PDF of [pages] pages, written by pdfbox-android; [edit] sets it up before it is saved. */
    private fun pdf(name: String, pages: Int = 1, edit: (PDDocument) -> Unit = {}) = file(name).also { out ->
        PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage(PDRectangle.A4)) }; edit(doc); doc.save(out) }
    }

    /** [file] at content://pdfdocs/<name>. */
    private fun served(file: File): Uri = Uri.parse("content://pdfdocs/${file.name}").also { uri ->
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
    }

    /** Opens the pdf_tools hub from home and taps [tool]'s card; returns the picker it opened. */
    private fun openTool(tool: Int): Intent {
        compose.onNodeWithText(text(R.string.pdf_editor_title)).performClick()
        show(hasText(text(tool))).performClick()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    /** Back from the task centre, past the tool and the hub, to home. */
    private fun backHome() = repeat(3) {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun show(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
        return compose.onNode(matcher)
    }

    private fun answer(request: Intent, result: Intent) {
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result)
        compose.waitForIdle()
    }

    private fun at(file: File) = Intent().setData(Uri.fromFile(file))

    /** Taps the start button [label] and returns the save-as it opened. */
    private fun start(label: String): Intent {
        show(hasText(label) and hasClickAction()).performClick()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    /** The task writing [output], once it has finished. */
    private fun finishedTask(output: File): ConversionTask = runBlocking {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            val task = app.taskRepository.tasks.first().firstOrNull { it.outputUri == Uri.fromFile(output).toString() }
            if (task != null && task.status != ConversionStatus.PENDING && task.status != ConversionStatus.RUNNING) return@runBlocking task
            check(System.currentTimeMillis() < deadline) { "no finished task for $output: $task" }
            delay(50)
        }
        @Suppress("UNREACHABLE_CODE") error("unreachable")
    }

    /** Picks [source] in the security tool, takes the step [mode], types [password] and saves as [output]. */
    private fun secure(source: File, mode: Int, password: String, output: File): ConversionTask {
        answer(openTool(R.string.tool_pdf_security_title), at(source))
        show(hasText(text(mode)) and hasClickAction()).performClick()
        val label = text(if (mode == R.string.pdf_security_encrypt_mode) R.string.action_start_pdf_security else R.string.action_unlock_pdf)
        show(hasText(label) and hasClickAction()).assertIsNotEnabled()
        show(hasSetTextAction()).performTextReplacement(password)
        answer(start(label), at(output))
        return finishedTask(output).also { backHome() }
    }

    @Test
    fun theSmallestPresetShrinksAPhotoPdf() {
        // A 4 x 3 inch page holding a 1200 x 900 photo of noise, stored losslessly.
        val source = file("photo.pdf").also { out ->
            PDDocument().use { doc ->
                val page = PDPage(PDRectangle(288f, 216f)).also(doc::addPage)
                val random = Random(3)
                val bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).apply {
                    setPixels(IntArray(1200 * 900) { random.nextInt() or (0xFF shl 24) }, 0, 1200, 0, 0, 1200, 900)
                }
                PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 0f, 0f, 288f, 216f) }
                doc.save(out)
            }
        }
        answer(openTool(R.string.tool_pdf_compress_title), at(source))
        show(hasText(PdfCompressOption.SMALLEST.title) and hasClickAction()).performClick()
        compose.onNodeWithText(compose.activity.getString(R.string.pdf_compress_option_dpi, 72)).assertExists()

        val output = file("out/photo_compressed.pdf")
        val saveAs = start(text(R.string.action_start_pdf_compress))
        assertEquals("photo_compressed.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(output))

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        assertEquals(PdfCompressOption.SMALLEST, PdfOptions.of(task.payload).compress)
        assertTrue("${output.length()} < ${source.length()}", output.length() < source.length())
        // At 72 dpi the 4-inch edge is 288 pixels.
        val image = PDDocument.load(output).use { doc ->
            val resources = doc.getPage(0).resources
            resources.getXObject(resources.xObjectNames.single()) as PDImageXObject
        }
        assertEquals(listOf(288, 216), listOf(image.width, image.height))
    }

    @Test
    fun encryptedWithAPasswordOnlyThatPasswordUnlocks() {
        val locked = file("out/plain_protected.pdf")
        val saveAs = run {
            answer(openTool(R.string.tool_pdf_security_title), at(pdf("plain.pdf", pages = 2)))
            show(hasSetTextAction()).performTextReplacement("abc")
            start(text(R.string.action_start_pdf_security))
        }
        assertEquals("plain_protected.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(locked))
        assertEquals(ConversionStatus.COMPLETED, finishedTask(locked).status)
        backHome()
        assertThrows(InvalidPasswordException::class.java) { PDDocument.load(locked).close() }
        assertEquals(2, PDDocument.load(locked, "abc").use { it.numberOfPages })

        val wrong = secure(locked, R.string.pdf_security_unlock_mode, "xyz", file("out/wrong.pdf"))
        assertEquals(ConversionStatus.FAILED to "WRONG_PASSWORD", wrong.status to wrong.errorCode)

        val unlocked = file("out/unlocked.pdf")
        assertEquals(ConversionStatus.COMPLETED, secure(locked, R.string.pdf_security_unlock_mode, "abc", unlocked).status)
        assertFalse(PDDocument.load(unlocked).use { it.isEncrypted })
    }

    @Test
    fun metadataShowsTheDocumentsOwnAndWritesTheEditedFields() {
        val source = pdf("report.pdf") { doc ->
            doc.documentInformation.title = "Draft"
            doc.documentInformation.subject = "Q3"
        }
        answer(openTool(R.string.tool_pdf_metadata_title), Intent().setData(served(source)))
        // PdfInfoReader fills the fields from the document.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Draft").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Q3").assertExists()

        compose.onNode(hasSetTextAction() and hasText("Draft")).performTextReplacement("Annual report")
        compose.onNode(hasSetTextAction() and hasText("作者 (Author)")).performTextReplacement("Ann Lee")
        val output = file("out/report_meta.pdf")
        val saveAs = start(text(R.string.action_start_pdf_metadata))
        assertEquals("report_meta.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(output))

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        PDDocument.load(output).use { doc ->
            val info = doc.documentInformation
            assertEquals(listOf("Annual report", "Ann Lee", "Q3"), listOf(info.title, info.author, info.subject))
        }
    }

    @Test
    fun watermarkTextGoesOnEveryPageAtTheChosenPositionAndOpacity() {
        answer(openTool(R.string.tool_pdf_watermark_title), at(pdf("pages.pdf", pages = 3)))
        compose.onNode(hasSetTextAction()).performTextReplacement("CONFIDENTIAL")
        show(hasText("居中") and hasClickAction()).performClick()
        show(hasText("40%") and hasClickAction()).performClick()
        compose.onNodeWithText(compose.activity.getString(R.string.watermark_opacity, 40)).assertExists()

        val output = file("out/marked.pdf")
        val saveAs = start(text(R.string.action_start_pdf_watermark))
        assertEquals("pages_watermark.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(output))

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val options = PdfOptions.of(task.payload)
        assertEquals(Triple("CONFIDENTIAL", 0.4f, WatermarkPosition.CENTER), Triple(options.watermarkText, options.watermarkOpacity, options.watermarkPosition))
        PDDocument.load(output).use { doc ->
            val stripper = PDFTextStripper()
            for (page in 1..3) {
                stripper.startPage = page
                stripper.endPage = page
                assertEquals("CONFIDENTIAL", stripper.getText(doc).trim())
                val resources = doc.getPage(page - 1).resources
                assertEquals(0.4f, resources.getExtGState(resources.extGStateNames.single()).nonStrokingAlphaConstant!!, 0.001f)
            }
        }
    }
}
