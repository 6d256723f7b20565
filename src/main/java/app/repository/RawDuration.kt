package app.repository

/** Builds Duration's raw values: the amount shifted left one bit, the low bit 1 for milliseconds. */
internal object RawDuration {
    fun ofMillis(millis: Long): Long = (millis shl 1) + 1

    fun ofNanos(nanos: Long): Long = nanos shl 1
}
