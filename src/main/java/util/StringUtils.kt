package util

/** The blank check compiled code calls as a static. */
object StringUtils {
    fun isBlank(text: String): Boolean = text.isBlank()
}
