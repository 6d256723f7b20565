package export

/** The formats a benchmark report can be exported in. */
enum class ExportFormat { MARKDOWN, CSV }
