package com.ellezo.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The PDF tools as a user runs them from the home screen: pickers and save-as answered as Robolectric hands an activity its results. */
@RunWith(AndroidJUnit4::class)
class PdfToolsTest {
    /**
     * AndroidViewModelFactory keeps its first Application in a static field, which outlives a
     * Robolectric test; each test's activity must get view models on its own Application.
     */
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private fun text(id: Int) = compose.activity.getString(id)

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

    /** A PDF whose pages have the given widths (points), so each page tells which it is. */
    private fun pdf(name: String, vararg widths: Float) = file(name).also { out ->
        PDDocument().use { doc -> widths.forEach { doc.addPage(PDPage(PDRectangle(it, 400f))) }; doc.save(out) }
    }

    private fun png(name: String, width: Int, height: Int) = file(name).also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
    }

    private fun widthsOf(pdf: File) = PDDocument.load(pdf).use { doc -> doc.pages.map { it.mediaBox.width } }

    /** Opens the pdf_tools hub from home and taps [tool]'s card; returns the picker it opened. */
    private fun openTool(tool: Int): Intent {
        compose.onNodeWithText(text(R.string.pdf_editor_title)).performClick()
        show(hasText(text(tool))).performClick()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    /** The node [matcher] finds, once the screen's list has scrolled to it. */
    private fun show(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
        return compose.onNode(matcher)
    }

    /** Answers the picker or save-as [request] with [result]. */
    private fun answer(request: Intent, result: Intent) {
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result)
        compose.waitForIdle()
    }

    private fun picked(vararg files: File) = Intent().apply {
        clipData = ClipData.newRawUri(null, Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
    }

    private fun at(file: File) = Intent().setData(Uri.fromFile(file))

    /** Taps the start button [label] and returns the save-as or folder picker it opened. */
    private fun start(label: String): Intent {
        show(hasText(label) and hasClickAction()).performClick()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    private fun finishedTask(kind: ConversionKind): ConversionTask = runBlocking {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            val task = app.taskRepository.tasks.first().firstOrNull { it.kind == kind }
            if (task != null && task.status != ConversionStatus.PENDING && task.status != ConversionStatus.RUNNING) return@runBlocking task
            check(System.currentTimeMillis() < deadline) { "no finished $kind task: $task" }
            delay(50)
        }
        @Suppress("UNREACHABLE_CODE") error("unreachable")
    }

    @Test
    fun twoImagesGiveATwoPagePdf() {
        val picker = openTool(R.string.tool_images_to_pdf_title)
        assertEquals(listOf("image/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        answer(picker, picked(png("wide.png", 400, 200), png("tall.png", 100, 300)))
        compose.onNodeWithText(compose.activity.getString(R.string.images_to_pdf_count, 2)).assertExists()

        val output = file("out/images.pdf")
        val saveAs = start(text(R.string.image_to_pdf_title))
        assertEquals("ElleZo_2_images.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(output))

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.IMAGES_TO_PDF).status)
        // A4 pages, the wide image's one turned landscape.
        assertEquals(listOf(PDRectangle.A4.height, PDRectangle.A4.width), widthsOf(output))
    }

    @Test
    fun threePagePdfGivesThreePngs() {
        val picker = openTool(R.string.tool_pdf_to_images_title)
        assertEquals(listOf("application/pdf"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        answer(picker, at(pdf("three.pdf", 100f, 200f, 300f)))

        val folder = file("pages").apply { mkdirs() }
        val folderPicker = start(text(R.string.merge_btn))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.action)
        answer(folderPicker, at(folder))

        val task = finishedTask(ConversionKind.PDF_TO_IMAGES)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val pngs = folder.listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("three_p1.png", "three_p2.png", "three_p3.png"), pngs.map { it.name })
        // Each page at 150 dpi (the BALANCED quality): 100, 200 and 300 points wide.
        assertEquals(listOf(208, 417, 625), pngs.map { ImageIO.read(it).width })
    }

    @Test
    fun twoPdfsMergedInReversedOrderKeepThatOrder() {
        val picker = openTool(R.string.tool_pdf_merge_title)
        assertEquals(true, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        answer(picker, picked(pdf("first.pdf", 100f), pdf("second.pdf", 200f, 250f)))

        // second.pdf moves up, above first.pdf.
        compose.onAllNodesWithContentDescription("上移")[1].performClick()
        val output = file("out/merged.pdf")
        val saveAs = start(text(R.string.action_start_pdf_merge))
        assertEquals("ElleZo_merged_2_files.pdf", saveAs.getStringExtra(Intent.EXTRA_TITLE))
        answer(saveAs, at(output))

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.PDF_MERGE).status)
        assertEquals(listOf(200f, 250f, 100f), widthsOf(output))
    }

    @Test
    fun splitMakesAFilePerRangeAndRefusesPagesPastTheEnd() {
        val picker = openTool(R.string.tool_pdf_split_title)
        answer(picker, at(pdf("doc.pdf", 100f, 200f, 300f)))
        val start = text(R.string.action_start_pdf_split)
        val field = compose.onNode(hasSetTextAction())

        field.performTextReplacement("1-2,4")
        compose.onNodeWithText("页码超出范围或格式有误（共 3 页）").assertExists()
        show(hasText(start) and hasClickAction()).assertIsNotEnabled()

        field.performTextReplacement("1-2,3")
        compose.onNode(hasText(start) and hasClickAction()).assertIsEnabled()
        val folder = file("parts").apply { mkdirs() }
        answer(start(start), at(folder))

        val task = finishedTask(ConversionKind.PDF_SPLIT)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val parts = folder.listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("doc_1-2.pdf", "doc_3.pdf"), parts.map { it.name })
        assertEquals(listOf(listOf(100f, 200f), listOf(300f)), parts.map(::widthsOf))
    }
}
