package screens

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.conversion.ui.BatchConfigureLazyContent
import app.conversion.ui.PresetToggleAction
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import com.ellezo.app.domain.model.QualityPreset
import logging.LogLevel

/**
 * The settings screen: the default image and video quality (a tap opens the preset choice), the log
 * level, the strip-metadata default, the output folder, and the privacy and licenses pages. Values
 * are kept in the settings store's preferences: quality presets and the log level by name, the
 * output folder as a tree uri.
 */
@Composable
internal fun SettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val store = (context.applicationContext as ElleZoApplication).settingsStore
    val imageQuality by store.imageQuality.collectAsState()
    val videoQuality by store.videoQuality.collectAsState()
    // "image" or "video" while the preset choice is open for that default, else null.
    val qualityTarget = remember { mutableStateOf<String?>(null) }
    val logLevel = remember {
        mutableStateOf(LogLevel.entries.firstOrNull { it.name == store.prefs.getString("log_level", null) } ?: LogLevel.INFO)
    }
    val stripMetadata = remember { mutableStateOf(store.prefs.getBoolean("strip_metadata", false)) }
    LaunchedEffect(stripMetadata.value) { store.prefs.edit().putBoolean("strip_metadata", stripMetadata.value).apply() }
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
            store.prefs.edit().putString("output_tree_uri", uri.toString()).apply()
        }
    }

    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = BatchConfigureLazyContent(
            imageQuality,
            videoQuality,
            qualityTarget,
            {
                val next = LogLevel.entries[(logLevel.value.ordinal + 1) % LogLevel.entries.size]
                logLevel.value = next
                store.prefs.edit().putString("log_level", next.name).apply()
            },
            logLevel.value.ordinal,
            null,
            null,
            stripMetadata,
            { folderPicker.launch(null) },
            { navController.navigate("privacy") },
            { navController.navigate("licenses") },
        ),
    )

    if (qualityTarget.value != null) {
        val onImage: (QualityPreset) -> Unit = { preset ->
            store.imageQuality.value = preset
            store.prefs.edit().putString("image_quality", preset.name).apply()
        }
        val onVideo: (QualityPreset) -> Unit = { preset ->
            store.videoQuality.value = preset
            store.prefs.edit().putString("video_quality", preset.name).apply()
        }
        AlertDialog(
            onDismissRequest = { qualityTarget.value = null },
            confirmButton = {},
            title = { Text(stringResource(R.string.settings_quality_dialog_title)) },
            text = {
                Column {
                    QualityPreset.entries.forEach { preset ->
                        val choose = PresetToggleAction(preset, qualityTarget, onImage, onVideo)
                        Text(
                            stringResource(preset.labelRes),
                            Modifier.fillMaxWidth().clickable { choose() }.padding(vertical = 12.dp),
                        )
                    }
                }
            },
        )
    }
}
