package app.pdf

/** The watermark placement of a PDF watermark draft is the app's one watermark-position enum. */
typealias WatermarkPosition = app.convert.PresetSettings
