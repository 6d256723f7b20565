package app.convert

/**
 * How an audio/video conversion writes its output. planConversion picks the engine by ordinal, so
 * the order of the constants is fixed.
 */
enum class ContainerMode {
    REMUX,
    COPY_VIDEO,
    AUDIO_COPY,
    HARDWARE_H264,
    SOFTWARE_MPEG4,
    LITR_VP8,
    SOFTWARE_TRANSCODE,
    AUDIO_ONLY,
}
