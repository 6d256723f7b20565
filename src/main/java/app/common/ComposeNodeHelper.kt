package app.common

/** Steps of a data-class hashCode: each adds one field's hash to the running value, then multiplies. */
object ComposeNodeHelper {
    @JvmStatic
    fun mixInt(value: Int, acc: Int, multiplier: Int): Int = (acc + value) * multiplier

    @JvmStatic
    fun mixLong(value: Long, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    @JvmStatic
    fun mixFloat(value: Float, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    /** A file name made of a prefix, a count and a suffix: ("ElleZo_", 3, "_images.pdf") gives "ElleZo_3_images.pdf". */
    @JvmStatic
    fun imagesName(count: Int, prefix: String, suffix: String): String = prefix + count + suffix
}
