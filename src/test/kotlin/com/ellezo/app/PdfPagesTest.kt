package com.ellezo.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The page tools of pdf_tools (delete pages, rotate, crop margins, page manager) on a four-page
 * PDF whose pages are 100, 200, 300 and 400 points wide, as a user runs them from the home screen.
 */
@RunWith(AndroidJUnit4::class)
class PdfPagesTest : AppActivityTest() {
    private fun fourPages() = pdf("doc.pdf", 100f, 200f, 300f, 400f)

    /** Opens [tool]'s card on the pdf_tools hub and answers its picker with [pdf]. */
    private fun pick(tool: Int, pdf: File) {
        answer(openPdfTool(tool), at(pdf))
    }

    private fun assertCompleted(kind: ConversionKind) {
        val task = finishedTask(kind)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
    }

    @Test
    fun deletingPageTwoLeavesThree() {
        pick(R.string.tool_pdf_delete_pages_title, fourPages())
        tap("2")
        val output = file("out/deleted.pdf")
        saveAs(text(R.string.action_start_pdf_delete), "doc_删除页面.pdf", output)

        assertCompleted(ConversionKind.PDF_DELETE_PAGES)
        assertEquals(listOf(100f, 300f, 400f), widthsOf(output))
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
        waitForText(text(R.string.pdf_page_row_title, 1, 1))

        // Up three times: the fourth page's row goes to the top.
        for (place in 4 downTo 2) {
            val row = hasText(text(R.string.pdf_page_row_title, place, 4))
            show(hasContentDescription("上移") and hasAnyAncestor(row)).performClick()
        }
        // Selected, then turned clockwise; unselected again.
        val first = text(R.string.pdf_page_row_title, 1, 4)
        tap(first)
        tap("顺时针 90°")
        compose.onNodeWithText("90°").assertExists()
        tap(first)
        // The second page, now third, selected and deleted.
        tap(text(R.string.pdf_page_row_title, 3, 2))
        tap("删除所选")
        compose.onNodeWithText(text(R.string.pdf_page_row_title, 3, 3)).assertExists()

        val output = file("out/arranged.pdf")
        saveAs(text(R.string.action_start_pdf_pages), "doc_reordered.pdf", output)

        assertCompleted(ConversionKind.PDF_PAGE_MANAGER)
        assertEquals(listOf(400f, 100f, 300f), widthsOf(output))
        assertEquals(listOf(90, 0, 0), pagesOf(output) { it.rotation })
    }
}
