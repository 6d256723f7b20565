package app.io

import kotlin.math.roundToInt

/** The compiled name under which FfmpegProgressListener calls kotlin.math's roundToInt. */
object CloseableUtils {
    @JvmStatic
    fun scaleToPercent(value: Double): Int = value.roundToInt()
}
