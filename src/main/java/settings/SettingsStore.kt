package settings

import android.content.Context
import android.content.SharedPreferences
import com.ellezo.app.domain.model.QualityPreset
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's stored settings. The default image and video quality are kept in [prefs] under
 * "image_quality" and "video_quality" as preset names; the flows hold the values in use.
 */
class SettingsStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("ellezo_settings", Context.MODE_PRIVATE)

    val imageQuality = MutableStateFlow(readQuality("image_quality"))

    val videoQuality = MutableStateFlow(readQuality("video_quality"))

    // A missing or unknown name gives BALANCED.
    private fun readQuality(key: String): QualityPreset =
        QualityPreset.entries.firstOrNull { it.name == prefs.getString(key, null) } ?: QualityPreset.BALANCED
}
