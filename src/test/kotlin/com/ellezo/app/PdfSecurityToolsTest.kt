/*
 * Runs the pdf_tools hub's compress, security, metadata and watermark tools through the UI, then
 * opens the written files with PdfBox to check what the tools did. Each flow opens a hub card,
 * answers the file picker, sets options by tapping labelled chips or replacing field text, and
 * answers save-as with a file under the test's directory. The finished task is then found by its
 * outputUri and its payload is read back through PdfOptions. secure() returns to home with three
 * back presses after each run. That lets the password test lock a file and then run the security
 * tool twice more on it.
 */
package com.ellezo.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.convert.PdfCompressOption
import app.pdf.PdfOptions
import app.convert.WatermarkPosition
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Compress, security, metadata and watermark as a user runs them from the pdf_tools hub. */
@RunWith(AndroidJUnit4::class)
class PdfSecurityToolsTest : AppActivityTest() {
    /** Back from the task centre, past the tool and the hub, to home. */
    private fun backHome() = repeat(3) {
        // Back presses must go through the dispatcher on the UI thread. Waiting for idle lets each
        // screen pop before the next press.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** The task writing [output], once it has finished. */
    private fun finishedTask(output: File) = finishedTask { it.outputUri == Uri.fromFile(output).toString() }

    /** Picks [source] in the security tool, takes the step [mode], types [password] and saves as [output]. */
    private fun secure(source: File, mode: Int, password: String, output: File): ConversionTask {
        // The security tool is opened fresh from the hub and picks source.
        answer(openPdfTool(R.string.tool_pdf_security_title), at(source))
        // mode is a string resource id, and its text is the label of the step's tab.
        tap(text(mode))
        // The encrypt step's start button has its own label. Any other mode uses the unlock label.
        val label = text(if (mode == R.string.pdf_security_encrypt_mode) R.string.action_start_pdf_security else R.string.action_unlock_pdf)
        // Start stays disabled until a password is typed.
        show(hasText(label) and hasClickAction()).assertIsNotEnabled()
        show(hasSetTextAction()).performTextReplacement(password)
        // start(label) presses the button and returns the save-as request, which is answered with
        // output.
        answer(start(label), at(output))
        // Going home right after the task finishes lets the next call open the hub again from
        // home.
        return finishedTask(output).also { backHome() }
    }

    @Test
    fun theSmallestPresetShrinksAPhotoPdf() {
        // A 4 x 3 inch page holding a 1200 x 900 photo.
        val source = photoPdf(file("photo.pdf"), 288f, 216f, 1200, 900, seed = 3)
        // The source's page is 288 x 216 points, which at 72 points per inch is 4 x 3 inches.
        answer(openPdfTool(R.string.tool_pdf_compress_title), at(source))
        // Presets are found by their title plus a click action, which tells the chip apart from
        // other text that matches.
        show(hasText(PdfCompressOption.SMALLEST.title) and hasClickAction()).performClick()
        compose.onNodeWithText(text(R.string.pdf_compress_option_dpi, 72)).assertExists()

        val output = file("out/photo_compressed.pdf")
        saveAs(text(R.string.action_start_pdf_compress), "photo_compressed.pdf", output)

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        // The chosen preset is stored in the task's payload and read back through PdfOptions.
        assertEquals(PdfCompressOption.SMALLEST, PdfOptions.of(task.payload).compress)
        // The message shows both sizes if the check fails.
        assertTrue("${output.length()} < ${source.length()}", output.length() < source.length())
        // At 72 dpi the 4-inch edge is 288 pixels.
        val image = PDDocument.load(output).use { doc ->
            val resources = doc.getPage(0).resources
            // single() fails unless the page keeps exactly one XObject, so the photo must have
            // been replaced rather than joined by a second image.
            resources.getXObject(resources.xObjectNames.single()) as PDImageXObject
        }
        // 4 inches and 3 inches at 72 dpi give 288 x 216. That is down from the 1200 x 900 source,
        // a factor of about 4.17 on each edge.
        assertEquals(listOf(288, 216), listOf(image.width, image.height))
    }

    @Test
    fun encryptedWithAPasswordOnlyThatPasswordUnlocks() {
        val locked = file("out/plain_protected.pdf")
        answer(openPdfTool(R.string.tool_pdf_security_title), at(pdf("plain.pdf", 595f, 595f)))
        // No mode is tapped: the tool opens on encryption, as the start label in the next step
        // confirms.
        show(hasSetTextAction()).performTextReplacement("abc")
        saveAs(text(R.string.action_start_pdf_security), "plain_protected.pdf", locked)
        assertEquals(ConversionStatus.COMPLETED, finishedTask(locked).status)
        backHome()
        // Without a password, PdfBox refuses the output.
        assertThrows(InvalidPasswordException::class.java) { PDDocument.load(locked).close() }
        // With "abc" it opens, and both 595-point pages are still there.
        assertEquals(2, PDDocument.load(locked, "abc").use { it.numberOfPages })

        val wrong = secure(locked, R.string.pdf_security_unlock_mode, "xyz", file("out/wrong.pdf"))
        // A wrong password ends the task as FAILED with the WRONG_PASSWORD code.
        assertEquals(ConversionStatus.FAILED to "WRONG_PASSWORD", wrong.status to wrong.errorCode)

        val unlocked = file("out/unlocked.pdf")
        assertEquals(ConversionStatus.COMPLETED, secure(locked, R.string.pdf_security_unlock_mode, "abc", unlocked).status)
        // After unlocking with the right password, the output has no encryption left.
        assertFalse(PDDocument.load(unlocked).use { it.isEncrypted })
    }

    @Test
    fun metadataShowsTheDocumentsOwnAndWritesTheEditedFields() {
        val source = pdf("report.pdf", 595f) { doc ->
            doc.documentInformation.title = "Draft"
            doc.documentInformation.subject = "Q3"
        }
        // This picker is answered with an Intent carrying the served URI, not a file location.
        answer(openPdfTool(R.string.tool_pdf_metadata_title), Intent().setData(served(source)))
        // PdfInfoReader fills the fields from the document.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Draft").fetchSemanticsNodes().isNotEmpty() }
        // Subject is prefilled too, not just the title.
        compose.onNodeWithText("Q3").assertExists()

        // The title field is found by its prefilled value.
        compose.onNode(hasSetTextAction() and hasText("Draft")).performTextReplacement("Annual report")
        // The empty author field is found by its label text, as it stands.
        compose.onNode(hasSetTextAction() and hasText("作者 (Author)")).performTextReplacement("Ann Lee")
        val output = file("out/report_meta.pdf")
        saveAs(text(R.string.action_start_pdf_metadata), "report_meta.pdf", output)

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        PDDocument.load(output).use { doc ->
            val info = doc.documentInformation
            // Title and author take the edited values; subject keeps the document's own "Q3".
            assertEquals(listOf("Annual report", "Ann Lee", "Q3"), listOf(info.title, info.author, info.subject))
        }
    }

    @Test
    fun watermarkTextGoesOnEveryPageAtTheChosenPositionAndOpacity() {
        answer(openPdfTool(R.string.tool_pdf_watermark_title), at(pdf("pages.pdf", 595f, 595f, 595f)))
        // The tool's only text field here takes the watermark text.
        compose.onNode(hasSetTextAction()).performTextReplacement("CONFIDENTIAL")
        show(hasText("居中") and hasClickAction()).performClick()
        // Position and opacity are chosen by tapping their chips' labels.
        show(hasText("40%") and hasClickAction()).performClick()
        compose.onNodeWithText(text(R.string.watermark_opacity, 40)).assertExists()

        val output = file("out/marked.pdf")
        saveAs(text(R.string.action_start_pdf_watermark), "pages_watermark.pdf", output)

        val task = finishedTask(output)
        assertEquals(task.errorMessage, ConversionStatus.COMPLETED, task.status)
        val options = PdfOptions.of(task.payload)
        // 40% is stored as 0.4f, next to the text and the CENTER position.
        assertEquals(Triple("CONFIDENTIAL", 0.4f, WatermarkPosition.CENTER), Triple(options.watermarkText, options.watermarkOpacity, options.watermarkPosition))
        PDDocument.load(output).use { doc ->
            val stripper = PDFTextStripper()
            // The source pages hold no text, so each page's extracted text must be the watermark
            // alone.
            for (page in 1..3) {
                // startPage and endPage are 1-based and inclusive, which limits the extraction to
                // one page.
                stripper.startPage = page
                stripper.endPage = page
                assertEquals("CONFIDENTIAL", stripper.getText(doc).trim())
                // getPage is 0-based, so it is page - 1.
                val resources = doc.getPage(page - 1).resources
                // Each page has exactly one graphics state, and its fill alpha is the 0.4 opacity,
                // within 0.001.
                assertEquals(0.4f, resources.getExtGState(resources.extGStateNames.single()).nonStrokingAlphaConstant!!, 0.001f)
            }
        }
    }
}
