package app.core

/**
 * The compiled name under which FfmpegProgressListener calls kotlin.ranges' coerceIn for a
 * Double (not the application-context holder, which is appcontext.AppContextHolder).
 */
object AppContextHolder {
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}
