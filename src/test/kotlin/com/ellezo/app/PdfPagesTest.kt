package com.ellezo.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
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
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import java.io.File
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

/**
 * The page tools of pdf_tools (delete pages, rotate, crop margins, page manager) on a four-page
 * PDF whose pages are 100, 200, 300 and 400 points wide, as a user runs them from the home screen.
 */
@RunWith(AndroidJUnit4::class)
class PdfPagesTest {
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

    private fun pdf(name: String, vararg widths: Float) = file(name).also { out ->
        PDDocument().use { doc -> widths.forEach { doc.addPage(PDPage(PDRectangle(it, 400f))) }; doc.save(out) }
    }

    private fun fourPages() = pdf("doc.pdf", 100f, 200f, 300f, 400f)

    private fun <T> pagesOf(pdf: File, read: (PDPage) -> T) = PDDocument.load(pdf).use { doc -> doc.pages.map(read) }

    /** Opens [tool]'s card on the pdf_tools hub and answers its picker with [pdf]. */
    private fun pick(tool: Int, pdf: File) {
        compose.onNodeWithText(text(R.string.pdf_editor_title)).performClick()
        show(hasText(text(tool))).performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        answer(picker, Intent().setData(Uri.fromFile(pdf)))
    }

    private fun show(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
        return compose.onNode(matcher)
    }

    private fun tap(label: String) = show(hasText(label) and hasClickAction()).performClick()

    private fun answer(request: Intent, result: Intent) {
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result)
        compose.waitForIdle()
    }

    /** Taps the start [label], checks the name save-as suggests and saves as [output]. */
    private fun saveAs(label: String, suggested: String, output: File) {
        tap(label)
        val request = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(suggested, request.getStringExtra(Intent.EXTRA_TITLE))
        answer(request, Intent().setData(Uri.fromFile(output)))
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

    private fun assertCompleted(kind: ConversionKind) {
        val task = finishedTask(kind)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
    }

    private fun waitForText(label: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun deletingPageTwoLeavesThree() {
        pick(R.string.tool_pdf_delete_pages_title, fourPages())
        tap("2")
        val output = file("out/deleted.pdf")
        saveAs(text(R.string.action_start_pdf_delete), "doc_删除页面.pdf", output)

        assertCompleted(ConversionKind.PDF_DELETE_PAGES)
        assertEquals(listOf(100f, 300f, 400f), pagesOf(output) { it.mediaBox.width })
    }

    @Test
    fun deletingEveryPageIsRefused() {
        pick(R.string.tool_pdf_delete_pages_title, fourPages())
        listOf("1", "2", "3", "4").forEach(::tap)

        show(hasText(text(R.string.error_delete_all_pages))).assertExists()
        show(hasText(text(R.string.action_start_pdf_delete)) and hasClickAction()).assertIsNotEnabled()

        // Unmarking one page lets the other three go.
        tap("4")
        compose.onNodeWithText(text(R.string.error_delete_all_pages)).assertDoesNotExist()
        show(hasText(text(R.string.action_start_pdf_delete)) and hasClickAction()).assertIsEnabled()
    }

    @Test
    fun aOnePagePdfHasNoPageToDelete() {
        pick(R.string.tool_pdf_delete_pages_title, pdf("single.pdf", 100f))

        waitForText(text(R.string.error_delete_last_page))
        compose.onNodeWithText(text(R.string.action_start_pdf_delete)).assertDoesNotExist()
    }

    @Test
    fun rotatingPagesOneAndThreeBy90TurnsThoseOnly() {
        pick(R.string.tool_pdf_rotate_pages_title, fourPages())
        show(hasSetTextAction()).performTextReplacement("1,3")
        val output = file("out/rotated.pdf")
        saveAs(text(R.string.action_start_pdf_rotate), "doc_旋转90.pdf", output)

        assertCompleted(ConversionKind.PDF_ROTATE_PAGES)
        assertEquals(listOf(90, 0, 90, 0), pagesOf(output) { it.rotation })
    }

    @Test
    fun croppingTheMarginsGivesASmallerCropBox() {
        pick(R.string.tool_pdf_crop_title, pdf("doc.pdf", 400f, 400f))
        // Left, top, right and bottom, in points: 10 %, 5 %, 15 % and 20 % of a 400-point page.
        listOf("40", "20", "60", "80").forEachIndexed { side, points ->
            compose.onAllNodes(hasSetTextAction())[side].performTextReplacement(points)
        }
        val output = file("out/cropped.pdf")
        saveAs(text(R.string.action_start_pdf_crop), "doc_cropped.pdf", output)

        assertCompleted(ConversionKind.PDF_CROP)
        // Lower left corner (left, bottom), then width and height.
        assertEquals(
            List(2) { listOf(40f, 80f, 300f, 300f) },
            pagesOf(output) { listOf(it.cropBox.lowerLeftX, it.cropBox.lowerLeftY, it.cropBox.width, it.cropBox.height) },
        )
    }

    @Test
    fun thePageManagerMovesPageFourFirstTurnsItAndDeletesPageTwo() {
        pick(R.string.tool_pdf_page_manager_title, fourPages())
        // The pages are read after the screen opens.
        waitForText(compose.activity.getString(R.string.pdf_page_row_title, 1, 1))

        // Up three times: the fourth page's row goes to the top.
        for (place in 4 downTo 2) {
            val row = hasText(compose.activity.getString(R.string.pdf_page_row_title, place, 4))
            show(hasContentDescription("上移") and hasAnyAncestor(row)).performClick()
        }
        // Selected, then turned clockwise; unselected again.
        val first = compose.activity.getString(R.string.pdf_page_row_title, 1, 4)
        tap(first)
        tap("顺时针 90°")
        compose.onNodeWithText("90°").assertExists()
        tap(first)
        // The second page, now third, selected and deleted.
        tap(compose.activity.getString(R.string.pdf_page_row_title, 3, 2))
        tap("删除所选")
        compose.onNodeWithText(compose.activity.getString(R.string.pdf_page_row_title, 3, 3)).assertExists()

        val output = file("out/arranged.pdf")
        saveAs(text(R.string.action_start_pdf_pages), "doc_reordered.pdf", output)

        assertCompleted(ConversionKind.PDF_PAGE_MANAGER)
        assertEquals(listOf(400f, 100f, 300f), pagesOf(output) { it.mediaBox.width })
        assertEquals(listOf(90, 0, 0), pagesOf(output) { it.rotation })
    }
}
