/*
 * Answers, for each source format, which target formats a conversion may pick and which tools
 * apply, judged only by the format's category. canConvert checks a pair against targetsFor, so the
 * two cannot disagree.
 */
package com.ellezo.app.domain.model

/** Which targets and tools each source format offers; the first target is the default. */
object ConversionGraph {
    private val imageTargets = listOf(FileFormat.JPG, FileFormat.PNG, FileFormat.WEBP)
    private val audioTargets = listOf(
        FileFormat.MP3, FileFormat.AAC, FileFormat.M4A, FileFormat.FLAC,
        FileFormat.OGG, FileFormat.OPUS, FileFormat.WAV,
    )
    private val pdfTools = listOf(
        ConversionKind.PDF_TO_IMAGES, ConversionKind.PDF_MERGE, ConversionKind.PDF_SPLIT,
        ConversionKind.PDF_DELETE_PAGES, ConversionKind.PDF_ROTATE_PAGES, ConversionKind.PDF_COMPRESS,
        ConversionKind.PDF_PAGE_MANAGER, ConversionKind.PDF_SECURITY, ConversionKind.PDF_CROP,
        ConversionKind.PDF_METADATA, ConversionKind.PDF_WATERMARK,
    )

    /**
     * An image or audio source never lists its own format, so PNG offers JPG and WEBP. A video
     * offers both containers, its own included, then the seven audio formats, then JPG and PNG:
     * eleven targets in all.
     */
    fun targetsFor(source: FileFormat): List<FileFormat> = when (source.category) {
        FileCategory.IMAGE -> imageTargets - source
        FileCategory.AUDIO -> audioTargets - source
        // A video may keep its container (re-encode or remux), give its sound track, or a frame.
        FileCategory.VIDEO -> listOf(FileFormat.MP4, FileFormat.WEBM) + audioTargets + listOf(FileFormat.JPG, FileFormat.PNG)
        else -> emptyList()
    }

    /**
     * The when covers every FileCategory, so adding a category will not compile until it has a
     * branch here.
     */
    fun toolsFor(source: FileFormat): List<ConversionKind> = when (source.category) {
        FileCategory.IMAGE -> listOf(ConversionKind.SINGLE, ConversionKind.IMAGES_TO_PDF, ConversionKind.ARCHIVE_COMPRESS)
        FileCategory.AUDIO, FileCategory.VIDEO -> listOf(ConversionKind.SINGLE, ConversionKind.ARCHIVE_COMPRESS)
        // ARCHIVE_COMPRESS comes last, after the eleven PDF tools.
        FileCategory.PDF -> pdfTools + ConversionKind.ARCHIVE_COMPRESS
        FileCategory.ARCHIVE -> listOf(ConversionKind.ARCHIVE_EXTRACT, ConversionKind.ARCHIVE_COMPRESS)
        FileCategory.OFFICE -> listOf(ConversionKind.ARCHIVE_COMPRESS)
        FileCategory.UNKNOWN -> emptyList()
    }

    /**
     * For PDF, Office, archive and unknown sources, targetsFor is empty, so this is false for any
     * target.
     */
    fun canConvert(source: FileFormat, target: FileFormat): Boolean = target in targetsFor(source)
}
