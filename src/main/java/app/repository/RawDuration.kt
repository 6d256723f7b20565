package app.repository

/** Builds Duration's raw values: the amount shifted left one bit, the low bit 1 for milliseconds. */
internal object k_2 {
    fun A(millis: Long): Long = (millis shl 1) + 1

    fun B(nanos: Long): Long = nanos shl 1
}
