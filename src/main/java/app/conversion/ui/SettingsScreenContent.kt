/*
 * Builds the defaults group of the settings list. Two rows show fixed text for the default engine
 * and target, and two rows show the current labels of the image and video presets. Tapping a
 * quality row writes "image" or "video" into the shared defaultQualityExpanded state. A
 * PresetToggleAction that reads the same state later routes the chosen preset and clears the state
 * to null. The internal function wraps the private composable as a LazyItemScope item lambda and
 * does not use its changed argument.
 */
package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import theme.AppColors

import com.ellezo.app.R
import com.ellezo.app.domain.model.QualityPreset

/** Settings group with default engine, target and image / video quality presets. */
@Composable
private fun LazyItemScope.SettingsScreenContent(
    presetImageDefault: QualityPreset,
    presetVideoDefault: QualityPreset,
    defaultQualityExpanded: MutableState<String?>,
) {
    SettingsGroup {
        // The engine and target rows take no onClick and show fixed string resources, not preset
        // values.
        SettingRow(
            title = stringResource(R.string.settings_default_engine),
            value = stringResource(R.string.settings_default_engine_value),
        )
        HorizontalDivider(color = AppColors.Divider)
        SettingRow(
            title = stringResource(R.string.settings_default_target),
            value = stringResource(R.string.settings_default_target_value),
        )
        HorizontalDivider(color = AppColors.Divider)
        // The click lambda is remembered without keys, so it is created once and keeps the state
        // instance seen on first composition.
        SettingRow(
            title = stringResource(R.string.settings_image_quality),
            value = stringResource(presetImageDefault.labelRes),
            onClick = remember {
                { defaultQualityExpanded.value = "image" }
            },
        )
        HorizontalDivider(color = AppColors.Divider)
        // Writes "video". PresetToggleAction treats any value other than "image" as the other
        // branch, so a preset chosen from here goes to onOtherSelect.
        SettingRow(
            title = stringResource(R.string.settings_video_quality),
            value = stringResource(presetVideoDefault.labelRes),
            onClick = remember {
                { defaultQualityExpanded.value = "video" }
            },
        )
    }
}

/** The defaults group as an item of the settings list; [changed] is the compiled form's change flags. */
@Suppress("UNUSED_PARAMETER")
internal fun SettingsScreenContent(
    presetImageDefault: QualityPreset,
    presetVideoDefault: QualityPreset,
    defaultQualityExpanded: MutableState<String?>,
    changed: Int,
): @Composable LazyItemScope.() -> Unit = { SettingsScreenContent(presetImageDefault, presetVideoDefault, defaultQualityExpanded) }
