package app.conversion.ui

/** Where the single conversion stands: idle, running, completed or failed. */
sealed interface ConversionResult

/** No single conversion is under way. */
object IdleConversionState : ConversionResult
