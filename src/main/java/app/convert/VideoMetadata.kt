package app.convert

/** What TranscodeJob reads of a video before LiTr encodes it: size, bit rate (bit/s, if known) and frame rate. */
internal data class VideoMetadata(val width: Int, val height: Int, val bitrate: Long?, val frameRate: Int)
