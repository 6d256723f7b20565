package capability

/** A picked file's targets and tools, as the file sheet reads them. */
typealias FileCapabilities = app.tools.ToolGroup

/** One tool of the file sheet. */
typealias CapabilityAction = app.tools.ToolItem
