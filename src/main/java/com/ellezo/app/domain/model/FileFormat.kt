/*
 * Lists each known format with its display name, category, MIME type and extensions. fromFileName
 * maps a file name to a format by its extension. suggestedOutputName builds an output name from a
 * source name and a target format.
 */
package com.ellezo.app.domain.model

enum class FileFormat(
    val displayName: String,
    val category: FileCategory,
    val mimeType: String,
    val preferredExtension: String,
    private val otherExtensions: List<String> = emptyList(),
) {
    /**
     * UNKNOWN is left out of the name lookup, so a file named data.bin still comes out as UNKNOWN.
     */
    UNKNOWN("未知", FileCategory.UNKNOWN, "application/octet-stream", "bin"),
    PDF("PDF", FileCategory.PDF, "application/pdf", "pdf"),
    PNG("PNG", FileCategory.IMAGE, "image/png", "png"),
    /**
     * jpeg is the only extra extension defined, so photo.JPEG maps to JPG.
     */
    JPG("JPG", FileCategory.IMAGE, "image/jpeg", "jpg", listOf("jpeg")),
    WEBP("WEBP", FileCategory.IMAGE, "image/webp", "webp"),
    MP3("MP3", FileCategory.AUDIO, "audio/mpeg", "mp3"),
    M4A("M4A", FileCategory.AUDIO, "audio/mp4", "m4a"),
    AAC("AAC", FileCategory.AUDIO, "audio/aac", "aac"),
    WAV("WAV", FileCategory.AUDIO, "audio/wav", "wav"),
    FLAC("FLAC", FileCategory.AUDIO, "audio/flac", "flac"),
    OGG("OGG", FileCategory.AUDIO, "audio/ogg", "ogg"),
    OPUS("OPUS", FileCategory.AUDIO, "audio/opus", "opus"),
    MP4("MP4", FileCategory.VIDEO, "video/mp4", "mp4"),
    WEBM("WEBM", FileCategory.VIDEO, "video/webm", "webm"),
    DOCX("DOCX", FileCategory.OFFICE, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
    XLSX("XLSX", FileCategory.OFFICE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
    PPTX("PPTX", FileCategory.OFFICE, "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"),
    ZIP("ZIP", FileCategory.ARCHIVE, "application/zip", "zip"),
    TAR("TAR", FileCategory.ARCHIVE, "application/x-tar", "tar"),
    SEVEN_ZIP("7Z", FileCategory.ARCHIVE, "application/x-7z-compressed", "7z"),
    GZIP("GZ", FileCategory.ARCHIVE, "application/gzip", "gz"),
    BZIP2("BZ2", FileCategory.ARCHIVE, "application/x-bzip2", "bz2"),
    XZ("XZ", FileCategory.ARCHIVE, "application/x-xz", "xz"),
    ;

    companion object {
        /** The format for a file name's extension, UNKNOWN when there is none or it is not known. */
        fun fromFileName(name: String): FileFormat {
            // Only the text after the last dot counts, and it is lowercased. For example,
            // backup.tar.gz gives gz and so GZIP. A name with no dot gives an empty extension.
            val extension = name.substringAfterLast('.', "").lowercase()
            if (extension.isEmpty()) return UNKNOWN
            // Entries are tried in declaration order. No extension appears twice, so the first
            // match is the only one.
            return entries.firstOrNull { it != UNKNOWN && (it.preferredExtension == extension || extension in it.otherExtensions) }
                ?: UNKNOWN
        }
    }
}

/** The source name with its extension replaced by the target's: "photo.png" to JPG is "photo.jpg". */
fun suggestedOutputName(sourceName: String, target: FileFormat): String {
    // A name with no dot is kept whole, as in notes, which gives notes.jpg. An empty base, as in
    // .png, becomes ElleZo, which gives ElleZo.png.
    val base = sourceName.substringBeforeLast('.').ifBlank { "ElleZo" }
    return "$base.${target.preferredExtension}"
}
