package app.pdf.info

/** A PDF's document information and page count; a missing field is an empty string. */
data class PdfInfo(
    val title: String,
    val author: String,
    val subject: String,
    val keywords: String,
    val creator: String,
    val producer: String,
    val creationDate: String,
    val modificationDate: String,
    val pageCount: Int,
    val encrypted: Boolean,
    val fileSize: Long,
)
