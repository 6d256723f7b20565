package codec

/** One MIME type of one codec on this device, with its largest supported frame (0 when unknown). */
data class CodecInfo(
    val mime: String,
    val isEncoder: Boolean,
    val isHardware: Boolean,
    val maxWidth: Int,
    val maxHeight: Int,
)
