package app.pdf

import app.convert.PdfCompressOption
import app.convert.PdfCropMargins
import app.convert.WatermarkPosition
import com.ellezo.app.domain.model.ConversionPayload
import org.json.JSONArray
import org.json.JSONObject

/**
 * What a PDF task does beyond its columns, kept as a JSON object in the payload's extraOptions.
 * The other payload fields a PDF task reads: sourceUris (the images of IMAGES_TO_PDF, the PDFs of
 * PDF_MERGE, in their order), outputUri (the folder of PDF_TO_IMAGES and PDF_SPLIT), rotation
 * (the degrees of PDF_ROTATE_PAGES) and title/author/subject/keywords (PDF_METADATA).
 *
 * [pageRanges] is the text the user typed ("1-3, 5"), blank for every page: PDF_TO_IMAGES,
 * PDF_SPLIT, PDF_ROTATE_PAGES. [pages] are the 1-based pages PDF_DELETE_PAGES takes out.
 * [pageEdits] is PDF_PAGE_MANAGER's new page order. [encrypt] and [password] are PDF_SECURITY's,
 * [compress] PDF_COMPRESS's, [margins] PDF_CROP's, the watermark fields PDF_WATERMARK's.
 */
data class PdfOptions(
    val pageRanges: String = "",
    val pages: List<Int> = emptyList(),
    val pageEdits: List<PageEdit> = emptyList(),
    val encrypt: Boolean = true,
    val password: String = "",
    val compress: PdfCompressOption = PdfCompressOption.BALANCED,
    val margins: PdfCropMargins = PdfCropMargins(0f, 0f, 0f, 0f),
    val watermarkText: String = "",
    val watermarkOpacity: Float = 0.18f,
    val watermarkPosition: WatermarkPosition = WatermarkPosition.DIAGONAL,
) {
    fun toJson(): String = JSONObject()
        .put("pageRanges", pageRanges)
        .put("pages", JSONArray(pages))
        .put("pageEdits", JSONArray(pageEdits.map { JSONArray(listOf(it.sourceIndex, it.rotation)) }))
        .put("encrypt", encrypt)
        .put("password", password)
        .put("compress", compress.name)
        .put("margins", JSONArray(listOf(margins.leftPt, margins.topPt, margins.rightPt, margins.bottomPt).map(Float::toDouble)))
        .put("watermarkText", watermarkText)
        .put("watermarkOpacity", watermarkOpacity.toDouble())
        .put("watermarkPosition", watermarkPosition.name)
        .toString()

    companion object {
        /** The options of a task's payload; a payload without them has the defaults. */
        fun of(payload: ConversionPayload): PdfOptions = parse(payload.extraOptions)

        fun parse(json: String?): PdfOptions {
            if (json.isNullOrBlank()) return PdfOptions()
            val o = JSONObject(json)
            val defaults = PdfOptions()
            val margins = o.optJSONArray("margins")
            return PdfOptions(
                pageRanges = o.optString("pageRanges", defaults.pageRanges),
                pages = o.optJSONArray("pages")?.let { a -> List(a.length()) { a.getInt(it) } } ?: defaults.pages,
                pageEdits = o.optJSONArray("pageEdits")?.let { a ->
                    List(a.length()) { PageEdit(a.getJSONArray(it).getInt(0), a.getJSONArray(it).getInt(1)) }
                } ?: defaults.pageEdits,
                encrypt = o.optBoolean("encrypt", defaults.encrypt),
                password = o.optString("password", defaults.password),
                compress = o.optString("compress").let { name -> PdfCompressOption.entries.firstOrNull { it.name == name } } ?: defaults.compress,
                margins = margins?.let {
                    PdfCropMargins(it.getDouble(0).toFloat(), it.getDouble(1).toFloat(), it.getDouble(2).toFloat(), it.getDouble(3).toFloat())
                } ?: defaults.margins,
                watermarkText = o.optString("watermarkText", defaults.watermarkText),
                watermarkOpacity = o.optDouble("watermarkOpacity", defaults.watermarkOpacity.toDouble()).toFloat(),
                watermarkPosition = o.optString("watermarkPosition").let { name -> WatermarkPosition.entries.firstOrNull { it.name == name } }
                    ?: defaults.watermarkPosition,
            )
        }
    }
}

/** One page of the page manager's result: the 0-based page of the source it is, and the degrees it turns by. */
data class PageEdit(val sourceIndex: Int, val rotation: Int)
