package app.transfer

/** How far a copy of [totalBytes] bytes has come; a total of 0 or less means the size is unknown. */
class TransferState(val totalBytes: Long) {
    var bytesDone: Long = 0L
        private set

    private var percent = -1

    /** Adds [count] copied bytes; returns the new whole percentage when it moved, else null. */
    fun advance(count: Long): Int? {
        bytesDone += count
        if (totalBytes <= 0L) return null
        val now = (bytesDone * 100 / totalBytes).coerceIn(0L, 100L).toInt()
        if (now == percent) return null
        percent = now
        return now
    }
}
