package app.convert

/** What a probe found in a media file; codec names as the probe reports them, bitRate in bit/s. */
data class StreamInfo(
    val videoCodec: String?,
    val audioCodec: String?,
    val bitRate: Long?,
    val durationMs: Long,
    val sizeBytes: Long,
)
