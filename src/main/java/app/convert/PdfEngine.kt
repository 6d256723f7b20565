package app.convert

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.media.ExifInterface
import android.os.ParcelFileDescriptor
import app.conversion.ui.pageRangesValid
import app.error.ConversionException
import app.errors.ErrorCode
import app.pdf.PageEdit
import com.ellezo.app.domain.model.FileFormat
import com.tom_roush.pdfbox.cos.COSBase
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.PDResources
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState
import com.tom_roush.pdfbox.util.Matrix as PdfMatrix
import java.io.File
import java.io.IOException
import java.util.Calendar
import kotlin.coroutines.coroutineContext
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.ensureActive

/**
 * The PDF operations of the PDF tools, on files: each reads its source file(s) and writes its
 * output file(s). Documents are read and written with pdfbox-android; pages become images through
 * android.graphics.pdf.PdfRenderer. A source with a password fails with PASSWORD_REQUIRED (and
 * unlock with a wrong one with WRONG_PASSWORD); page ranges that name pages the document lacks fail
 * with the same notice the screens show.
 */
class PdfEngine(context: Context) {
    val context: Context = context.applicationContext

    /** Images to one PDF, an A4 page per image (landscape for a wide image), the image fitted whole and centred. */
    suspend fun imagesToPdf(images: List<File>, output: File): Int {
        PDDocument().use { document ->
            for (file in images) {
                coroutineContext.ensureActive()
                val image = imageOf(document, file)
                val page = PDPage(if (image.width > image.height) PDRectangle(A4.height, A4.width) else A4)
                document.addPage(page)
                val box = page.mediaBox
                val scale = min(box.width / image.width, box.height / image.height)
                val width = image.width * scale
                val height = image.height * scale
                PDPageContentStream(document, page).use {
                    it.drawImage(image, (box.width - width) / 2, (box.height - height) / 2, width, height)
                }
            }
            document.save(output)
            return document.numberOfPages
        }
    }

    /**
     * The pages of [ranges] (blank: all) as PNG or JPG images at [dpi], named "<base>_p<page>"
     * in [folder], in page order as the ranges name them.
     */
    suspend fun pdfToImages(source: File, ranges: String, format: FileFormat, dpi: Int, folder: File, baseName: String): List<File> {
        // The page count, and whether it opens without a password, come from the document itself.
        val pageCount = load(source).use { it.numberOfPages }
        val pages = parsePageRanges(ranges, pageCount).flatten()
        folder.mkdirs()
        val outputs = mutableListOf<File>()
        ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                for (number in pages) {
                    coroutineContext.ensureActive()
                    renderer.openPage(number - 1).use { page ->
                        val scale = dpi / 72f
                        val bitmap = Bitmap.createBitmap(
                            max(1, (page.width * scale).roundToInt()),
                            max(1, (page.height * scale).roundToInt()),
                            Bitmap.Config.ARGB_8888,
                        )
                        // Pages are drawn on white; a page draws nothing where it has no content.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val file = File(folder, "${baseName}_p$number.${format.preferredExtension}")
                        file.outputStream().use {
                            if (format == FileFormat.JPG) bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it)
                            else bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                        }
                        bitmap.recycle()
                        outputs += file
                    }
                }
            }
        }
        return outputs
    }

    /** The PDFs one after another, in the order given, into [output]. */
    suspend fun merge(sources: List<File>, output: File) {
        coroutineContext.ensureActive()
        val merger = PDFMergerUtility()
        sources.forEach(merger::addSource)
        merger.destinationFileName = output.path
        // The merger opens each source with no password: one that has a password fails by its own message.
        try {
            merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly())
        } catch (e: InvalidPasswordException) {
            throw passwordRefused("")
        }
    }

    /** One PDF per range of [ranges] (blank: one per page), named "<base>_<range>.pdf" in [folder]. */
    suspend fun split(source: File, ranges: String, folder: File, baseName: String): List<File> = load(source).use { document ->
        val parts = parsePageRanges(ranges, document.numberOfPages, blankIsEachPage = true)
        folder.mkdirs()
        val used = mutableSetOf<String>()
        parts.map { range ->
            coroutineContext.ensureActive()
            PDDocument().use { part ->
                range.forEach { part.importPage(document.getPage(it - 1)) }
                val label = if (range.first == range.last) "${range.first}" else "${range.first}-${range.last}"
                // The same range twice gets a second file rather than overwriting the first.
                var name = "${baseName}_$label.pdf"
                var n = 2
                while (!used.add(name)) name = "${baseName}_$label (${n++}).pdf"
                File(folder, name).also(part::save)
            }
        }
    }

    /** Takes out the 1-based [pages]; at least one page must stay. */
    suspend fun deletePages(source: File, pages: Set<Int>, output: File) = load(source).use { document ->
        val count = document.numberOfPages
        require(pages.isNotEmpty() && pages.all { it in 1..count }) { rangeMessage(count) }
        require(pages.size < count) { "至少需要保留一页" }
        pages.sortedDescending().forEach {
            coroutineContext.ensureActive()
            document.removePage(it - 1)
        }
        document.save(output)
    }

    /** Turns the pages of [ranges] (blank: all) clockwise by [degrees], a multiple of 90. */
    suspend fun rotatePages(source: File, degrees: Int, ranges: String, output: File) = load(source).use { document ->
        require(degrees % 90 == 0) { "旋转角度必须是 90 的倍数" }
        parsePageRanges(ranges, document.numberOfPages).flatten().toSet().forEach {
            coroutineContext.ensureActive()
            val page = document.getPage(it - 1)
            page.rotation = ((page.rotation + degrees) % 360 + 360) % 360
        }
        document.save(output)
    }

    /** The pages in the order of [edits], each turned by its rotation; pages not named are left out. */
    suspend fun arrangePages(source: File, edits: List<PageEdit>, output: File) = load(source).use { document ->
        val pages = document.pages.toList()
        require(edits.isNotEmpty()) { "至少需要保留一页" }
        require(edits.all { it.sourceIndex in pages.indices } && edits.map { it.sourceIndex }.toSet().size == edits.size) {
            rangeMessage(pages.size)
        }
        pages.forEach { document.pages.remove(it) }
        for (edit in edits) {
            coroutineContext.ensureActive()
            val page = pages[edit.sourceIndex]
            page.rotation = ((page.rotation + edit.rotation) % 360 + 360) % 360
            document.addPage(page)
        }
        document.save(output)
    }

    /**
     * Downsamples the images of every page to the preset's dpi (for a page-sized placement) and
     * stores them as JPEG; images already that small, and masks, stay as they are.
     */
    suspend fun compress(source: File, option: PdfCompressOption, output: File) = load(source).use { document ->
        val done = mutableMapOf<COSBase, PDImageXObject>()
        for (page in document.pages) {
            coroutineContext.ensureActive()
            val box = page.cropBox
            val maxWidth = max(1, (box.width / 72f * option.dpi).roundToInt())
            val maxHeight = max(1, (box.height / 72f * option.dpi).roundToInt())
            compressImages(document, page.resources ?: continue, maxOf(maxWidth, maxHeight), option, done, mutableSetOf())
        }
        document.documentInformation.modificationDate = Calendar.getInstance()
        document.save(output)
    }

    private fun compressImages(
        document: PDDocument,
        resources: PDResources,
        maxEdge: Int,
        option: PdfCompressOption,
        done: MutableMap<COSBase, PDImageXObject>,
        seen: MutableSet<COSBase>,
    ) {
        for (name in resources.xObjectNames.toList()) {
            val xObject = resources.getXObject(name)
            when {
                xObject is PDImageXObject -> {
                    done[xObject.cosObject]?.let { resources.put(name, it); continue }
                    val longest = max(xObject.width, xObject.height)
                    if (longest <= maxEdge || xObject.isStencil || xObject.bitsPerComponent == 1) continue
                    val image = xObject.image ?: continue
                    val scale = maxEdge.toFloat() / longest
                    val scaled = Bitmap.createScaledBitmap(
                        image, max(1, (image.width * scale).roundToInt()), max(1, (image.height * scale).roundToInt()), true,
                    )
                    // JPEG has no alpha; what was transparent goes on white.
                    val opaque = Bitmap.createBitmap(scaled.width, scaled.height, Bitmap.Config.ARGB_8888).also {
                        android.graphics.Canvas(it).apply { drawColor(Color.WHITE); drawBitmap(scaled, 0f, 0f, null) }
                    }
                    val replacement = JPEGFactory.createFromImage(document, opaque, qualityOf(option))
                    done[xObject.cosObject] = replacement
                    resources.put(name, replacement)
                }
                // Images inside forms are reached once per form.
                xObject is PDFormXObject && seen.add(xObject.cosObject) ->
                    xObject.resources?.let { compressImages(document, it, maxEdge, option, done, seen) }
            }
        }
    }

    /** Protects the document with [password] (AES-256), needed to open it. */
    suspend fun encrypt(source: File, password: String, output: File) = load(source).use { document ->
        require(password.isNotBlank()) { "请输入密码" }
        coroutineContext.ensureActive()
        val policy = StandardProtectionPolicy(password, password, AccessPermission())
        policy.encryptionKeyLength = 256
        document.protect(policy)
        document.save(output)
    }

    /** Opens the document with [password] and writes it without any protection. */
    suspend fun unlock(source: File, password: String, output: File) = load(source, password).use { document ->
        coroutineContext.ensureActive()
        document.isAllSecurityToBeRemoved = true
        document.save(output)
    }

    /** Crops every page by the margins (points on the page as it shows, whatever its rotation). */
    suspend fun crop(source: File, margins: PdfCropMargins, output: File) = load(source).use { document ->
        require(listOf(margins.leftPt, margins.topPt, margins.rightPt, margins.bottomPt).all { it >= 0f }) { "裁剪边距不能为负数" }
        for (page in document.pages) {
            coroutineContext.ensureActive()
            val box = page.cropBox
            // The sides of the box that show at the page's left, top, right and bottom.
            val (left, top, right, bottom) = when (page.rotation) {
                90 -> listOf(margins.topPt, margins.rightPt, margins.bottomPt, margins.leftPt)
                180 -> listOf(margins.rightPt, margins.bottomPt, margins.leftPt, margins.topPt)
                270 -> listOf(margins.bottomPt, margins.leftPt, margins.topPt, margins.rightPt)
                else -> listOf(margins.leftPt, margins.topPt, margins.rightPt, margins.bottomPt)
            }
            require(left + right < box.width && top + bottom < box.height) { "裁剪边距超过页面尺寸" }
            page.cropBox = PDRectangle(box.lowerLeftX + left, box.lowerLeftY + bottom, box.width - left - right, box.height - top - bottom)
        }
        document.save(output)
    }

    /** Sets the document's title, author, subject and keywords; a blank one is removed. */
    suspend fun setMetadata(source: File, title: String, author: String, subject: String, keywords: String, output: File) =
        load(source).use { document ->
            coroutineContext.ensureActive()
            val info = document.documentInformation ?: PDDocumentInformation().also { document.documentInformation = it }
            info.title = title.ifBlank { null }
            info.author = author.ifBlank { null }
            info.subject = subject.ifBlank { null }
            info.keywords = keywords.ifBlank { null }
            info.modificationDate = Calendar.getInstance()
            document.save(output)
        }

    /** Writes [text] on every page in grey at [opacity] (0 to 1), at [position]. */
    suspend fun watermark(source: File, text: String, opacity: Float, position: WatermarkPosition, output: File) = load(source).use { document ->
        val line = text.trim()
        require(line.isNotEmpty()) { "请输入水印文字" }
        val font = fontFor(document, line)
        val state = PDExtendedGraphicsState().apply {
            nonStrokingAlphaConstant = opacity.coerceIn(0f, 1f)
            strokingAlphaConstant = opacity.coerceIn(0f, 1f)
        }
        for (page in document.pages) {
            coroutineContext.ensureActive()
            val box = page.cropBox
            // Width of the text at size 1.
            val unitWidth = font.getStringWidth(line) / 1000f
            val (size, angle) = when (position) {
                WatermarkPosition.DIAGONAL -> (hypot(box.width, box.height) * 0.6f / unitWidth).coerceIn(12f, 96f) to
                    atan2(box.height, box.width).toDouble()
                WatermarkPosition.CENTER -> (box.width * 0.6f / unitWidth).coerceIn(12f, 72f) to 0.0
                WatermarkPosition.BOTTOM_RIGHT -> 14f to 0.0
            }
            val width = unitWidth * size
            val capHeight = size * 0.7f
            PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true).use { stream ->
                stream.setGraphicsStateParameters(state)
                stream.setNonStrokingColor(0.5f, 0.5f, 0.5f)
                stream.beginText()
                stream.setFont(font, size)
                val matrix = when (position) {
                    WatermarkPosition.BOTTOM_RIGHT ->
                        PdfMatrix.getTranslateInstance(box.upperRightX - 24f - width, box.lowerLeftY + 24f)
                    else -> PdfMatrix.getTranslateInstance(box.lowerLeftX + box.width / 2, box.lowerLeftY + box.height / 2).apply {
                        concatenate(PdfMatrix.getRotateInstance(angle, 0f, 0f))
                        concatenate(PdfMatrix.getTranslateInstance(-width / 2, -capHeight / 2))
                    }
                }
                stream.setTextMatrix(matrix)
                stream.showText(line)
                stream.endText()
            }
        }
        document.save(output)
    }

    /** Helvetica for text it can show; else a system font that has the characters (CJK text on a device). */
    private fun fontFor(document: PDDocument, text: String): PDFont {
        val helvetica = PDType1Font.HELVETICA_BOLD
        if (runCatching { helvetica.encode(text) }.isSuccess) return helvetica
        for (path in SYSTEM_FONTS) {
            val file = File(path)
            if (!file.isFile) continue
            val font = runCatching {
                if (path.endsWith(".ttc")) {
                    var found: PDFont? = null
                    com.tom_roush.fontbox.ttf.TrueTypeCollection(file).processAllFonts { ttf ->
                        if (found == null) found = runCatching { PDType0Font.load(document, ttf, true) }.getOrNull()
                    }
                    found
                } else {
                    PDType0Font.load(document, file)
                }
            }.getOrNull() ?: continue
            if (runCatching { font.encode(text) }.isSuccess) return font
        }
        throw IllegalArgumentException("水印文字中有无法显示的字符")
    }

    /** An image file as a PDF image: a JPEG as it is (unless EXIF turns it), anything else decoded. */
    private fun imageOf(document: PDDocument, file: File): PDImageXObject {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("图片已损坏或格式无效")
        val rotation = runCatching { ExifInterface(file.path).rotationDegrees }.getOrDefault(0)
        if (bounds.outMimeType == "image/jpeg" && rotation == 0) return JPEGFactory.createFromByteArray(document, file.readBytes())
        // The largest power of two that keeps the longest edge at A4's 300 dpi size or above.
        var sampleSize = 1
        while (max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_EDGE) sampleSize *= 2
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IOException("图片已损坏或格式无效")
        val image = if (rotation == 0) decoded else {
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        }
        return if (bounds.outMimeType == "image/jpeg") JPEGFactory.createFromImage(document, image, 0.92f)
        else LosslessFactory.createFromImage(document, image)
    }

    private val ExifInterface.rotationDegrees: Int
        get() = when (getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    private fun qualityOf(option: PdfCompressOption): Float = when (option) {
        PdfCompressOption.HIGH_QUALITY -> 0.85f
        PdfCompressOption.BALANCED -> 0.7f
        PdfCompressOption.SMALLEST -> 0.5f
    }

    companion object {
        private val A4 = PDRectangle.A4
        private const val MAX_IMAGE_EDGE = 3508
        private val SYSTEM_FONTS = listOf(
            "/system/fonts/NotoSansCJK-Regular.ttc",
            "/system/fonts/NotoSerifCJK-Regular.ttc",
            "/system/fonts/DroidSansFallbackFull.ttf",
            "/system/fonts/DroidSansFallback.ttf",
        )

        /**
         * Opens [file]; one that needs a password fails with PASSWORD_REQUIRED when [password] is
         * blank and with WRONG_PASSWORD when it is not the document's.
         */
        @JvmStatic
        fun load(file: File, password: String = ""): PDDocument = try {
            PDDocument.load(file, password, MemoryUsageSetting.setupTempFileOnly())
        } catch (e: InvalidPasswordException) {
            throw passwordRefused(password)
        }

        /** PASSWORD_REQUIRED when [password] is blank, else WRONG_PASSWORD. */
        private fun passwordRefused(password: String) =
            if (password.isEmpty()) ConversionException("PDF 已设置密码，请先解除密码", ErrorCode.PASSWORD_REQUIRED)
            else ConversionException("密码错误，无法打开 PDF", ErrorCode.WRONG_PASSWORD)

        /** The notice for page ranges that name pages a document of [pageCount] pages lacks, or that can't be read. */
        @JvmStatic
        fun rangeMessage(pageCount: Int) = "页码超出范围或格式有误（共 $pageCount 页）"

        /**
         * The ranges of [text] ("1-3, 5"), 1-based and in the order given. Blank text is every
         * page: as one range, or one range per page with [blankIsEachPage]. Any part that is not a
         * page or an ascending pair of pages 1..[pageCount] fails with [rangeMessage].
         */
        @JvmStatic
        fun parsePageRanges(text: String, pageCount: Int, blankIsEachPage: Boolean = false): List<IntRange> {
            if (text.isBlank()) return if (blankIsEachPage) (1..pageCount).map { it..it } else listOf(1..pageCount)
            require(pageRangesValid(text, pageCount)) { rangeMessage(pageCount) }
            return text.split(',').map { part ->
                val bounds = part.trim().split('-').map { it.trim().toInt() }
                bounds.first()..bounds.last()
            }
        }
    }
}
