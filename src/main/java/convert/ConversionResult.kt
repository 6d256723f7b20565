package convert

/**
 * How one FFmpeg run ended, as its completion callback (taggedholder.TaggedHolder) hands it on: the tail of
 * its log (or why it could not run), and whether it succeeded or was cancelled.
 */
data class ConversionResult(val log: String, val success: Boolean, val cancelled: Boolean)
