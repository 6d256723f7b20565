package settings

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.ellezo.app.domain.model.QualityPreset
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogLevel

/**
 * The app's stored settings, in [prefs] under the keys below: the default image and video quality
 * and the log level as names, the strip-metadata default as a flag, the output folder as a tree
 * uri. The flows hold the values in use; the setters write both, so what the settings screen saves
 * is what the conversion and batch drafts read.
 */
class SettingsStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("ellezo_settings", Context.MODE_PRIVATE)

    val imageQuality = MutableStateFlow(readQuality(KEY_IMAGE_QUALITY))

    val videoQuality = MutableStateFlow(readQuality(KEY_VIDEO_QUALITY))

    val stripMetadata = MutableStateFlow(prefs.getBoolean(KEY_STRIP_METADATA, false))

    /** The folder a batch writes into; null until one is chosen. */
    val outputTreeUri = MutableStateFlow(prefs.getString(KEY_OUTPUT_TREE_URI, null))

    // A missing or unknown name gives INFO.
    val logLevel = MutableStateFlow(LogLevel.entries.firstOrNull { it.name == prefs.getString(KEY_LOG_LEVEL, null) } ?: LogLevel.INFO)

    fun setImageQuality(preset: QualityPreset) {
        prefs.edit().putString(KEY_IMAGE_QUALITY, preset.name).apply()
        imageQuality.value = preset
    }

    fun setVideoQuality(preset: QualityPreset) {
        prefs.edit().putString(KEY_VIDEO_QUALITY, preset.name).apply()
        videoQuality.value = preset
    }

    fun setStripMetadata(strip: Boolean) {
        prefs.edit().putBoolean(KEY_STRIP_METADATA, strip).apply()
        stripMetadata.value = strip
    }

    fun setOutputTree(uri: Uri) {
        prefs.edit().putString(KEY_OUTPUT_TREE_URI, uri.toString()).apply()
        outputTreeUri.value = uri.toString()
    }

    fun setLogLevel(level: LogLevel) {
        prefs.edit().putString(KEY_LOG_LEVEL, level.name).apply()
        logLevel.value = level
    }

    // A missing or unknown name gives BALANCED.
    private fun readQuality(key: String): QualityPreset =
        QualityPreset.entries.firstOrNull { it.name == prefs.getString(key, null) } ?: QualityPreset.BALANCED

    companion object {
        const val KEY_IMAGE_QUALITY = "image_quality"
        const val KEY_VIDEO_QUALITY = "video_quality"
        const val KEY_STRIP_METADATA = "strip_metadata"
        const val KEY_OUTPUT_TREE_URI = "output_tree_uri"
        const val KEY_LOG_LEVEL = "log_level"
    }
}
