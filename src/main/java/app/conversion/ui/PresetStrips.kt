package app.conversion.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.contextmenu.ContentBodyLambda
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import app.preset.Preset
import app.ui.compose.asComposable
import com.ellezo.app.R
import theme.AppColors

/** The convert form's preset strip as a row of its list, or null outside the form. */
internal val LocalPresetStrip = staticCompositionLocalOf<(@Composable LazyItemScope.() -> Unit)?> { null }

/**
 * The presets of the convert form around [content]: the strip of [draft]'s category (a tap applies
 * the preset through ConversionEventHandler 0, which answers a preset the file can't take with its
 * message; "save current" opens the name dialog, which saves through ConversionViewModelHandler 6).
 */
@Composable
internal fun ConvertPresets(viewModel: AppViewModel, draft: ConversionDraft, content: @Composable () -> Unit) {
    val presets by viewModel.settings.presets.collectAsState()
    val naming = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val onApply = remember(viewModel) { presetApplier(ConversionEventHandler(viewModel, 0)) }
    val shown = presets.filter { it.category == draft.document.format.category }
    val strip: @Composable LazyItemScope.() -> Unit = {
        SectionListLambda(shown, draft.presetId, onApply, { naming.value = true }, true, 0, 0, 0)
            .asComposable<@Composable () -> Unit>()()
    }
    CompositionLocalProvider(LocalPresetStrip provides strip, content = content)
    if (naming.value) PresetNameDialog(remember(viewModel) { ConversionViewModelHandler(6, viewModel) }, name, naming)
}

/** A chip's tap: ActionWithTarget 2 hands the preset to [handler]. */
internal fun presetApplier(handler: (Any?) -> Unit): (Preset) -> Unit {
    return { preset -> ActionWithTarget(2, handler, preset).invoke() }
}

/**
 * The name a new preset is saved under: the confirm button (ContentBodyLambda kind 5, enabled once the name is not
 * blank) hands [name] to [onConfirm], empties it and shuts the dialog; cancel (TextButtonContent 0)
 * shuts it.
 */
@Composable
private fun PresetNameDialog(onConfirm: (Any?) -> Unit, name: MutableState<String>, shown: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = { shown.value = false },
        confirmButton = ContentBodyLambda(onConfirm, name, shown).asComposable<@Composable () -> Unit>(),
        dismissButton = TextButtonContent(shown, 0).asComposable<@Composable () -> Unit>(),
        title = { Text(stringResource(R.string.action_preset_save)) },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text(stringResource(R.string.preset_name_label)) },
                singleLine = true,
            )
        },
    )
}

/** The launchers of the presets' file rows: save-as for the export, a document picker for the import. */
class PresetTransfer(val export: ActivityResultLauncher<String>, val import: ActivityResultLauncher<Array<String>>)

/** The settings screen's preset launchers, or null elsewhere. */
internal val LocalPresetTransfer = staticCompositionLocalOf<PresetTransfer?> { null }

/**
 * The preset launchers of the settings screen: the Uri save-as returns gets the custom presets
 * (ConversionViewModelHandler 0), a picked presets file is imported (ConversionViewModelHandler 2).
 */
@Composable
internal fun rememberPresetTransfer(viewModel: AppViewModel): PresetTransfer {
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) ConversionViewModelHandler(0, viewModel)(uri)
    }
    val import = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) ConversionViewModelHandler(2, viewModel)(uri)
    }
    return remember(export, import) { PresetTransfer(export, import) }
}

/** The settings rows that export the custom presets as "ellezo-presets.json" (ClickHandler 6) and import a presets file (ClickHandler 7). */
@Composable
internal fun ColumnScope.PresetTransferRows() {
    val transfer = LocalPresetTransfer.current ?: return
    HorizontalDivider(color = AppColors.Divider)
    SettingRow(stringResource(R.string.settings_export_presets), "") { ClickHandler(transfer.export, 6).invoke() }
    HorizontalDivider(color = AppColors.Divider)
    SettingRow(stringResource(R.string.settings_import_presets), "") { ClickHandler(transfer.import, 7).invoke() }
}
