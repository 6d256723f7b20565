package codec

/** The hardware video codecs this device offers, as getCodecSupport found them. */
data class CodecSupport(
    val videoH264Encode: Boolean,
    val videoHevcEncode: Boolean,
    val videoVp8Encode: Boolean,
    val videoVp9Encode: Boolean,
    val videoAv1Decode: Boolean,
    val videoAv1Encode: Boolean,
    val maxResolution: String,
    val allCodecs: List<CodecInfo>,
)
