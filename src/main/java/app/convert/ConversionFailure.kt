/*
 * Carries a failure message as a TranscodeResult and prints as Failure(message=...).
 */
package app.convert

data class ConversionFailure(val message: String) : TranscodeResult {
    override fun toString(): String = "Failure(message=$message)"
}
