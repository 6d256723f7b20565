package app.conversion.ui

/** The tool category the conversion settings start with. */
enum class ToolCategory { Default }
