package i2

/** The error thrown for a saved-state key with no value of the expected type. */
object j_2 {
    fun r(key: String): Nothing =
        throw IllegalArgumentException("No valid saved state was found for the key '$key'.")
}
