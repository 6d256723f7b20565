package engine

/** The engine that ran, or is planned to run, a conversion. */
enum class EngineInfo(val displayName: String) {
    LIBVIPS("libvips"),
    BITMAP_FACTORY("BitmapFactory"),
    LIBREOFFICE_KIT("LibreOfficeKit"),
    COMMONS_COMPRESS("Commons Compress"),
    FFMPEG_KIT("FFmpeg"),
    MEDIA3_MEDIACODEC("Media3 MediaCodec"),
    LITR("LiTr"),
}
