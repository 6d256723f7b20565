package app.common

/**
 * What the Java data classes share: the steps of their hashCode (each adds one field's hash
 * to the running value, then multiplies) and a name made of a count.
 */
object DataClassHelpers {
    @JvmStatic
    fun mixInt(value: Int, acc: Int, multiplier: Int): Int = (acc + value) * multiplier

    @JvmStatic
    fun mixLong(value: Long, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    @JvmStatic
    fun mixFloat(value: Float, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    /** A file name made of a prefix, a count and a suffix: ("ElleZo_", 3, "_images.pdf") gives "ElleZo_3_images.pdf". */
    @JvmStatic
    fun countedName(count: Int, prefix: String, suffix: String): String = prefix + count + suffix
}
