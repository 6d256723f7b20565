package app.convert

/** How a Media3 export or frame extraction ended: ExportDone, ExportCancelled or ConversionFailure. */
sealed interface TranscodeResult

object ExportDone : TranscodeResult

object ExportCancelled : TranscodeResult
