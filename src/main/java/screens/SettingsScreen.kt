package screens

import android.net.Uri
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
import androidx.compose.runtime.CompositionLocalProvider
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
import app.composables.NavigationEffect
import app.conversion.ui.AppViewModel
import app.conversion.ui.BatchConfigureLazyContent
import app.conversion.ui.ExportPickCallback
import app.conversion.ui.LocalPresetTransfer
import app.conversion.ui.rememberPresetTransfer
import app.conversion.ui.PresetToggleAction
import app.conversion.ui.QualityPresetSelectAction
import app.ui.actions2.DeferredAction
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import com.ellezo.app.domain.model.QualityPreset
import export.ExportFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The settings screen: the default image and video quality (a tap opens the preset choice), the log
 * level, the strip-metadata default, the benchmark report's export, the presets' export and import,
 * the output folder, and the privacy and licenses pages. Every value is saved through the settings
 * store, which the drafts of the convert and batch flows read.
 */
@Composable
internal fun SettingsScreen(viewModel: AppViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val store = (context.applicationContext as ElleZoApplication).settingsStore
    val imageQuality by store.imageQuality.collectAsState()
    val videoQuality by store.videoQuality.collectAsState()
    val logLevel by store.logLevel.collectAsState()
    // The strip-metadata default turned over: the setter gets the opposite of what the drafts read now.
    val toggleStripMetadata = DeferredAction(13, { strip: Any? -> store.setStripMetadata(strip as Boolean) }, viewModel.settings)
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) viewModel.rememberOutputTree(uri)
    }
    // A save-as for the report hands its Uri and format here; the export runs while one is pending.
    val export = remember { mutableStateOf<Pair<Uri, ExportFormat>?>(null) }
    LaunchedEffect(export.value) {
        val (uri, format) = export.value ?: return@LaunchedEffect
        withContext(Dispatchers.IO) { NavigationEffect(1, viewModel, uri, format)(this) }
        export.value = null
    }

    CompositionLocalProvider(LocalPresetTransfer provides rememberPresetTransfer(viewModel)) {
        SettingsList(
            imageQuality,
            videoQuality,
            logLevel.ordinal,
            store::setImageQuality,
            store::setVideoQuality,
            toggleStripMetadata,
            { folderPicker.launch(null) },
            { navController.navigate("privacy") },
            { navController.navigate("licenses") },
            { uri, format -> export.value = uri as Uri to format as ExportFormat },
        )
    }
}

/**
 * The settings list on the values and actions it is handed (its restart lambda,
 * QualityPresetsContent, replays it through DialogComposables.settingsList): a tap on a default
 * quality opens the preset choice, whose pick goes to [onImageQuality] or [onVideoQuality]; the
 * report's save-as hands its Uri and format to [onExportPicked].
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SettingsList(
    imageQuality: QualityPreset,
    videoQuality: QualityPreset,
    logLevelIndex: Int,
    onImageQuality: (QualityPreset) -> Unit,
    onVideoQuality: (QualityPreset) -> Unit,
    onStripMetadata: () -> Unit,
    onFolder: () -> Unit,
    onPrivacy: () -> Unit,
    onLicenses: () -> Unit,
    onExportPicked: (Any?, Any?) -> Unit,
) {
    // "image" or "video" while the preset choice is open for that default, else null.
    val qualityTarget = remember { mutableStateOf<String?>(null) }
    val logLevelMenu = remember { mutableStateOf(false) }
    val markdownLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/markdown"),
        ExportPickCallback(0, onExportPicked) as (Uri?) -> Unit,
    )
    val csvLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv"),
        ExportPickCallback(1, onExportPicked) as (Uri?) -> Unit,
    )
    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = BatchConfigureLazyContent(
            imageQuality,
            videoQuality,
            qualityTarget,
            onStripMetadata,
            logLevelIndex,
            markdownLauncher,
            csvLauncher,
            logLevelMenu,
            onFolder,
            onPrivacy,
            onLicenses,
        ),
    )

    if (qualityTarget.value != null) {
        val choose: (Any?) -> Any? = { preset ->
            PresetToggleAction(preset as QualityPreset, qualityTarget, onImageQuality, onVideoQuality)()
        }
        AlertDialog(
            onDismissRequest = { qualityTarget.value = null },
            confirmButton = {},
            title = { Text(stringResource(R.string.settings_quality_dialog_title)) },
            text = {
                Column {
                    QualityPreset.entries.forEach { preset ->
                        val select = QualityPresetSelectAction(choose, preset, 0)
                        Text(
                            stringResource(preset.labelRes),
                            Modifier.fillMaxWidth().clickable { select.invoke() }.padding(vertical = 12.dp),
                        )
                    }
                }
            },
        )
    }
}
