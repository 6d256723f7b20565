/*
 * Runs four pdf_tools hub tools from home: images to PDF, PDF to images, merge and split. Each
 * test checks the picker intent the tool sends, answers it with generated files, and then answers
 * either a save-as request or a folder picker. It waits for the finished task of its
 * ConversionKind and reads the output. The source PDFs use a different width for each page, so
 * widthsOf shows which pages ended up in a file and in what order.
 */
package com.ellezo.app

import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The PDF tools as a user runs them from the home screen: pickers and save-as answered as Robolectric hands an activity its results. */
@RunWith(AndroidJUnit4::class)
class PdfToolsTest : AppActivityTest() {
    /** Under native graphics, as the start runs: BitmapFactory reads the picked files through their descriptors. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun twoImagesGiveATwoPagePdf() {
        val picker = openPdfTool(R.string.tool_images_to_pdf_title)
        // Images to PDF only asks for images.
        assertEquals(listOf("image/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        // Both images come back in one picker answer.
        answer(picker, picked(png("wide.png", 400, 200), png("tall.png", 100, 300)))
        compose.onNodeWithText(text(R.string.images_to_pdf_count, 2)).assertExists()

        val output = file("out/images.pdf")
        // The start button here is labelled with the tool's title, and the suggested name carries
        // the image count of 2.
        saveAs(text(R.string.image_to_pdf_title), "ElleZo_2_images.pdf", output)

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.IMAGES_TO_PDF).status)
        // A4 pages, the wide image's one turned landscape.
        assertEquals(listOf(PDRectangle.A4.height, PDRectangle.A4.width), widthsOf(output))
    }

    @Test
    fun threePagePdfGivesThreePngs() {
        val picker = openPdfTool(R.string.tool_pdf_to_images_title)
        // PDF to images only asks for PDFs.
        assertEquals(listOf("application/pdf"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        answer(picker, at(pdf("three.pdf", 100f, 200f, 300f)))

        val folder = file("pages").apply { mkdirs() }
        // This tool asks for a folder tree, not a save-as file, once its start is pressed.
        val folderPicker = start(text(R.string.merge_btn))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.action)
        answer(folderPicker, at(folder))

        val task = finishedTask(ConversionKind.PDF_TO_IMAGES)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        // File names sort correctly here because there are fewer than ten pages. Widths are points
        // x 150 / 72, rounded: 100 gives 208.3 and so 208, 200 gives 416.7 and so 417, 300 gives
        // 625.
        val pngs = folder.listFiles()!!.sortedBy { it.name }
        // Each image is named by the source's stem, "_p" and its 1-based page number.
        assertEquals(listOf("three_p1.png", "three_p2.png", "three_p3.png"), pngs.map { it.name })
        // Each page at 150 dpi (the BALANCED quality): 100, 200 and 300 points wide.
        assertEquals(listOf(208, 417, 625), pngs.map { ImageIO.read(it).width })
    }

    @Test
    fun twoPdfsMergedInReversedOrderKeepThatOrder() {
        val picker = openPdfTool(R.string.tool_pdf_merge_title)
        // Merge lets the picker return several files.
        assertEquals(true, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        answer(picker, picked(pdf("first.pdf", 100f), pdf("second.pdf", 200f, 250f)))

        // second.pdf moves up, above first.pdf.
        compose.onAllNodesWithContentDescription("上移")[1].performClick()
        val output = file("out/merged.pdf")
        saveAs(text(R.string.action_start_pdf_merge), "ElleZo_merged_2_files.pdf", output)

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.PDF_MERGE).status)
        // second.pdf's two pages (200 and 250) come first after the move, then first.pdf's single
        // page.
        assertEquals(listOf(200f, 250f, 100f), widthsOf(output))
    }

    @Test
    fun splitMakesAFilePerRangeAndRefusesPagesPastTheEnd() {
        val picker = openPdfTool(R.string.tool_pdf_split_title)
        answer(picker, at(pdf("doc.pdf", 100f, 200f, 300f)))
        val start = text(R.string.action_start_pdf_split)
        // One text field holds the page ranges.
        val field = compose.onNode(hasSetTextAction())

        // Page 4 doesn't exist in a 3-page file, so the range is rejected.
        field.performTextReplacement("1-2,4")
        compose.onNodeWithText("页码超出范围或格式有误（共 3 页）").assertExists()
        show(hasText(start) and hasClickAction()).assertIsNotEnabled()

        // Replacing the bad page with 3 makes every range valid, and start turns enabled again.
        field.performTextReplacement("1-2,3")
        compose.onNode(hasText(start) and hasClickAction()).assertIsEnabled()
        val folder = file("parts").apply { mkdirs() }
        // Split writes into a chosen folder, one file per range.
        answer(start(start), at(folder))

        val task = finishedTask(ConversionKind.PDF_SPLIT)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val parts = folder.listFiles()!!.sortedBy { it.name }
        // Each part is named by the stem plus its range text: "1-2" and "3".
        assertEquals(listOf("doc_1-2.pdf", "doc_3.pdf"), parts.map { it.name })
        // The parts hold pages 1 and 2, then page 3.
        assertEquals(listOf(listOf(100f, 200f), listOf(300f)), parts.map(::widthsOf))
    }
}
