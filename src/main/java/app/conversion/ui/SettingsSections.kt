package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R
import logging.LogLevel
import theme.AppColors

/**
 * The presets and logging group of the settings list: export and import of the presets file (each
 * row only when its launcher is given), the log level ([onLogLevel] moves to the next one) and the
 * strip-metadata default held in [stripMetadata]. [changed] is the compiled form's change flags.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun SettingsSectionLambda(
    onLogLevel: () -> Unit,
    logLevelIndex: Int,
    exportLauncher: ActivityResultLauncher<String>?,
    importLauncher: ActivityResultLauncher<String>?,
    stripMetadata: MutableState<*>,
    changed: Int,
): @Composable LazyItemScope.() -> Unit = {
    val strip = stripMetadata as MutableState<Boolean>
    SettingsGroup {
        exportLauncher?.let { launcher ->
            SettingRow(stringResource(R.string.settings_export_presets), "ellezo-presets.json") { launcher.launch("ellezo-presets.json") }
            HorizontalDivider(color = AppColors.Divider)
        }
        importLauncher?.let { launcher ->
            SettingRow(stringResource(R.string.settings_import_presets), "JSON") { launcher.launch("application/json") }
            HorizontalDivider(color = AppColors.Divider)
        }
        SettingRow(stringResource(R.string.settings_log_level), LogLevel.entries[logLevelIndex].name, onLogLevel)
        HorizontalDivider(color = AppColors.Divider)
        SettingRow(stringResource(R.string.remove_metadata_title), stringResource(R.string.remove_metadata_desc)) { strip.value = !strip.value }
        Switch(checked = strip.value, onCheckedChange = { strip.value = it })
    }
}

/** The about group of the settings list: the privacy page and the licenses page. */
@Suppress("UNUSED_PARAMETER")
internal fun SettingsGroupLambda(onPrivacy: () -> Unit, onLicenses: () -> Unit, changed: Int): @Composable LazyItemScope.() -> Unit = {
    SettingsGroup {
        SettingRow(stringResource(R.string.settings_privacy), "", onPrivacy)
        HorizontalDivider(color = AppColors.Divider)
        SettingRow(stringResource(R.string.settings_licenses), "", onLicenses)
    }
}
