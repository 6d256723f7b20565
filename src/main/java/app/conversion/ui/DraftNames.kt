package app.conversion.ui

/** The watermark screen's draft under the name its list items use. */
typealias WatermarkDraft = PdfWatermarkDraft

/** One page of the page manager is a [pages.PageInfo]. */
typealias PdfPageItem = pages.PageInfo
