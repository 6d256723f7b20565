package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.ui.actions2.DeferredAction
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import logging.LogLevel
import theme.AppColors

/** File names the benchmark report is offered under. */
internal const val BENCHMARK_MARKDOWN_NAME = "ellezo-benchmark.md"
internal const val BENCHMARK_CSV_NAME = "ellezo-benchmark.csv"

/**
 * The logging and reports group of the settings list: the log level (a tap opens the levels in
 * [logLevelMenu]; a choice goes to the settings through DeferredAction 14), the strip-metadata
 * default ([onStripMetadata] turns it over) and the benchmark report's export as Markdown or CSV
 * (each launcher asks where to save it). [changed] is the compiled form's change flags.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun SettingsSectionLambda(
    onStripMetadata: () -> Unit,
    logLevelIndex: Int,
    markdownLauncher: ActivityResultLauncher<String>?,
    csvLauncher: ActivityResultLauncher<String>?,
    logLevelMenu: MutableState<*>,
    changed: Int,
): @Composable LazyItemScope.() -> Unit = {
    val menu = logLevelMenu as MutableState<Boolean>
    val store = (LocalContext.current.applicationContext as ElleZoApplication).settingsStore
    val stripMetadata = store.stripMetadata.collectAsState()
    val setLogLevel: (Any?) -> Any? = { level -> store.setLogLevel(level as LogLevel) }
    SettingsGroup {
        Box {
            SettingRow(stringResource(R.string.settings_log_level), LogLevel.entries[logLevelIndex].name) { menu.value = true }
            DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                LogLevel.entries.forEach { level ->
                    DropdownMenuItem(text = { Text(level.name) }, onClick = {
                        DeferredAction(14, setLogLevel, level)()
                        menu.value = false
                    })
                }
            }
        }
        HorizontalDivider(color = AppColors.Divider)
        SettingRow(stringResource(R.string.remove_metadata_title), stringResource(R.string.remove_metadata_desc), onStripMetadata)
        Switch(checked = stripMetadata.value, onCheckedChange = { onStripMetadata() })
        markdownLauncher?.let { launcher ->
            HorizontalDivider(color = AppColors.Divider)
            SettingRow(stringResource(R.string.settings_export_benchmark_markdown), "") { launcher.launch(BENCHMARK_MARKDOWN_NAME) }
        }
        csvLauncher?.let { launcher ->
            HorizontalDivider(color = AppColors.Divider)
            SettingRow(stringResource(R.string.settings_export_benchmark_csv), "") { launcher.launch(BENCHMARK_CSV_NAME) }
        }
        PresetTransferRows()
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
