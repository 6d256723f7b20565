package export

/** A written benchmark report: how many records it holds and in which format. */
data class ExportResult(val count: Int, val format: ExportFormat)
