/*
 * Exercises PdfEngine's page, crop, metadata and watermark operations directly on small PDFs built
 * with pdfbox-android. The security paths go through ConversionEngine.process, so their failures
 * show up as task status and error code. pdf() gives each page its own width and rotation, so
 * widthsOf and pagesOf show which source page ended up where. Bad input is checked by the message
 * of the IllegalArgumentException it throws.
 */
package app.pdf

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.convert.ConversionEngine
import app.convert.PdfCropMargins
import app.convert.WatermarkPosition
import app.convert.PdfEngine
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.pagesOf
import com.ellezo.app.readPdf
import com.ellezo.app.startForTest
import com.ellezo.app.widthsOf
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PDF operations that the PDF tools' screens queue, on PDFs made here with pdfbox-android. */
@RunWith(RobolectricTestRunner::class)
class PdfEngineTest {
    private val app = ApplicationProvider.getApplicationContext<ElleZoApplication>()
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own engine.
     */
    private val engine = PdfEngine(app)

    @Before
    fun setUp() = app.startForTest()

    private fun file(name: String) = File(app.cacheDir, name)

    /** A PDF whose pages have the given widths (points) and rotations, so each page tells which it is. */
    private fun pdf(name: String, vararg pages: Pair<Float, Int>) = file(name).also { out ->
        PDDocument().use { doc ->
            pages.forEach { (width, rotation) -> doc.addPage(PDPage(PDRectangle(width, 400f)).apply { this.rotation = rotation }) }
            doc.save(out)
        }
    }

    @Test
    fun pageEditsTouchOnlyThePagesNamed() = runBlocking {
        // Pages 100, 200 and 300 points wide; the third is already turned 270.
        val source = pdf("pages.pdf", 100f to 0, 200f to 0, 300f to 270)

        val deleted = file("deleted.pdf")
        // Page numbers here start at 1: removing page 2 drops the 200-wide page.
        engine.deletePages(source, setOf(2), deleted)
        assertEquals(listOf(100f, 300f), widthsOf(deleted))
        // Deleting all three pages is refused.
        assertEquals("至少需要保留一页", assertThrows(IllegalArgumentException::class.java) {
            runBlocking { engine.deletePages(source, setOf(1, 2, 3), file("none.pdf")) }
        }.message)

        // Turning adds to a page's own rotation: 270 + 90 is upright again.
        val rotated = file("rotated.pdf")
        // "2-3" turns page 2 from 0 to 90 and page 3 from 270 to 360, which is stored as 0.
        engine.rotatePages(source, 90, "2-3", rotated)
        assertEquals(listOf(0, 90, 0), pagesOf(rotated) { it.rotation })
        // A range past the third page is refused with the engine's range message for a 3-page
        // document.
        assertEquals(PdfEngine.rangeMessage(3), assertThrows(IllegalArgumentException::class.java) {
            runBlocking { engine.rotatePages(source, 90, "2-4", file("past.pdf")) }
        }.message)

        val arranged = file("arranged.pdf")
        // PageEdit indexes start at 0: the 300-wide page comes first, with its 270 turned by 90 to
        // 0, then the 100-wide page, so the 200-wide page is dropped.
        engine.arrangePages(source, listOf(PageEdit(2, 90), PageEdit(0, 0)), arranged)
        assertEquals(listOf(300f, 100f), widthsOf(arranged))
        assertEquals(listOf(0, 0), pagesOf(arranged) { it.rotation })
    }

    @Test
    fun cropTakesTheMarginsOffEachPageAsItShows() = runBlocking {
        val source = pdf("crop.pdf", 200f to 0, 200f to 90)
        val cropped = file("cropped.pdf")
        // On the upright page the margins read left 10, top 20, right 30, bottom 40: the width is
        // 200 − 10 − 30 = 160, the height 400 − 20 − 40 = 340, and the box starts at y 40.
        engine.crop(source, PdfCropMargins(10f, 20f, 30f, 40f), cropped)
        readPdf(cropped) { doc ->
            val upright = doc.getPage(0).cropBox
            assertEquals(listOf(10f, 40f, 160f, 340f), listOf(upright.lowerLeftX, upright.lowerLeftY, upright.width, upright.height))
            // Turned a quarter clockwise, the page shows its box's left side at the top and its bottom side at the left.
            val turned = doc.getPage(1).cropBox
            // On the page turned 90, the shown top margin of 20 lands on the box's left and the
            // bottom margin of 40 on its right, giving 200 − 20 − 40 = 140. The left margin of 10
            // goes to the bottom and the right margin of 30 to the top, giving 400 − 10 − 30 =
            // 360.
            assertEquals(listOf(20f, 10f, 140f, 360f), listOf(turned.lowerLeftX, turned.lowerLeftY, turned.width, turned.height))
        }
        assertEquals("裁剪边距超过页面尺寸", assertThrows(IllegalArgumentException::class.java) {
            // Left and right margins of 100 each use up the full 200-point width, so nothing would
            // be left.
            runBlocking { engine.crop(source, PdfCropMargins(100f, 0f, 100f, 0f), file("nothing.pdf")) }
        }.message)
    }

    @Test
    fun securityLocksAndUnlocksWithTheRightPasswordOnly() = runBlocking {
        // process runs a task directly inside runBlocking, with no queue or worker, and returns
        // the finished task.
        val process = ConversionEngine(app.taskRepository, app.converterRegistry, app.fileStorage)::process
        // The options are serialised into the payload's extraOptions, which is where PDF tools
        // read them.
        fun task(id: String, kind: ConversionKind, source: File, output: File, options: PdfOptions = PdfOptions()) = ConversionTask(
            id = id, sourceUri = Uri.fromFile(source).toString(), sourceName = source.name, sourceFormat = FileFormat.PDF,
            targetFormat = FileFormat.PDF, outputUri = Uri.fromFile(output).toString(), kind = kind,
            payload = ConversionPayload(extraOptions = options.toJson()),
        )
        val source = pdf("plain.pdf", 100f to 0)
        val locked = file("locked.pdf")
        assertEquals(ConversionStatus.COMPLETED, process(task("lock", ConversionKind.PDF_SECURITY, source, locked, PdfOptions(password = "secret"))).status)
        // Without the password the locked file can't even be loaded.
        assertThrows(InvalidPasswordException::class.java) { PDDocument.load(locked).close() }
        assertEquals(listOf(100f), widthsOf(locked, "secret"))

        // Another tool on the locked file, and an unlock with a wrong password, fail by their codes.
        val rotate = process(task("rotate", ConversionKind.PDF_ROTATE_PAGES, locked, file("turned.pdf")))
        // Status and code are compared as a pair, so a mismatch shows both.
        assertEquals(ConversionStatus.FAILED to "PASSWORD_REQUIRED", rotate.status to rotate.errorCode)
        // A merge with a locked file among its sources also fails for lack of a password.
        val merge = process(task("merge", ConversionKind.PDF_MERGE, source, file("both.pdf")).let {
            it.copy(payload = it.payload.copy(sourceUris = listOf(source, locked).map { file -> Uri.fromFile(file).toString() }))
        })
        assertEquals(ConversionStatus.FAILED to "PASSWORD_REQUIRED", merge.status to merge.errorCode)
        // encrypt = false asks for an unlock, here with the wrong password.
        val wrong = process(task("wrong", ConversionKind.PDF_SECURITY, locked, file("wrong.pdf"), PdfOptions(encrypt = false, password = "guess")))
        assertEquals(ConversionStatus.FAILED to "WRONG_PASSWORD", wrong.status to wrong.errorCode)

        val unlocked = file("unlocked.pdf")
        assertEquals(ConversionStatus.COMPLETED, process(task("unlock", ConversionKind.PDF_SECURITY, locked, unlocked, PdfOptions(encrypt = false, password = "secret"))).status)
        // With the right password the output is no longer encrypted.
        assertFalse(readPdf(unlocked) { it.isEncrypted })
    }

    @Test
    fun metadataAndWatermarkGoIntoTheDocument() = runBlocking {
        val source = file("meta.pdf").also { out ->
            PDDocument().use { doc ->
                repeat(2) { doc.addPage(PDPage(PDRectangle.A4)) }
                doc.documentInformation.title = "Old"
                doc.documentInformation.author = "Someone"
                doc.save(out)
            }
        }
        val edited = file("edited.pdf")
        // The author argument is a single space, which counts as blank.
        engine.setMetadata(source, "New", " ", "Subject", "a, b", edited)
        readPdf(edited) { doc ->
            val info = doc.documentInformation
            assertEquals(listOf("New", "Subject", "a, b"), listOf(info.title, info.subject, info.keywords))
            // A blank field is taken out rather than kept.
            assertNull(info.author)
        }

        val marked = file("marked.pdf")
        // A diagonal watermark at 30 % opacity on every page.
        engine.watermark(source, "ElleZo", 0.3f, WatermarkPosition.DIAGONAL, marked)
        readPdf(marked) { doc ->
            val stripper = PDFTextStripper()
            for (page in 1..2) {
                // Extracts text one page at a time, so each page must carry its own watermark.
                stripper.startPage = page
                stripper.endPage = page
                // Slanted, the text comes out of the page in pieces.
                assertEquals("ElleZo", stripper.getText(doc).filterNot(Char::isWhitespace))
            }
            val resources = doc.getPage(0).resources
            // The page's single graphics state holds the 0.3 fill opacity, to within 0.001.
            assertEquals(0.3f, resources.getExtGState(resources.extGStateNames.single()).nonStrokingAlphaConstant!!, 0.001f)
        }
    }
}
