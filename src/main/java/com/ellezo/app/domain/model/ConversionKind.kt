/*
 * The kinds of job a ConversionTask can run. They are stored by name, so renaming a constant
 * breaks rows already saved.
 */
package com.ellezo.app.domain.model

enum class ConversionKind {
    SINGLE,
    BATCH,
    ARCHIVE_COMPRESS,
    ARCHIVE_EXTRACT,
    IMAGES_TO_PDF,
    PDF_TO_IMAGES,
    PDF_MERGE,
    PDF_SPLIT,
    PDF_DELETE_PAGES,
    PDF_ROTATE_PAGES,
    PDF_COMPRESS,
    PDF_PAGE_MANAGER,
    PDF_SECURITY,
    PDF_CROP,
    PDF_METADATA,
    PDF_WATERMARK,
}
