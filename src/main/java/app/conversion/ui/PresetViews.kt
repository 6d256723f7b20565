/*
 * Draws a horizontal strip of preset chips. PresetStrip lays out a title row, with an optional
 * save action that calls onSaveCurrent, above a LazyRow of PresetChip. presetStrip forwards the
 * same arguments unchanged. Each chip builds its own title, subtitle and accessibility description
 * from the Preset. It is shown as selected when its id equals selectedMatchId, and tapping it
 * calls onApply with that preset.
 */
package app.conversion.ui

import appcontext.AppContextHolder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import com.ellezo.app.domain.model.ResolutionPreset
import app.preset.Preset
import app.ui.compose.asComposable
import theme.AppColors
import app.conversion.ui.semantics.actionSemantics

object PresetViews {
    /** The strip under the name the item lambdas and its restart lambda (SectionListLambda) call it by. */
    @JvmStatic
    @Composable
    fun presetStrip(presets: List<Preset>, selectedMatchId: String?, onApply: (Preset) -> Unit, onSaveCurrent: () -> Unit, showSave: Boolean = true) =
        PresetStrip(presets, selectedMatchId, onApply, onSaveCurrent, showSave)

    /** A chip's body: its compiled content lambda, the title over the subtitle. */
    @Composable
    private fun PresetChipContent(title: String, subtitle: String, selected: Boolean) =
        app.conversion.ui.PresetChipContent(title, subtitle, selected).asComposable<@Composable () -> Unit>()()

    /**
     * The title, subtitle and selected flag flow into the visible content and into the spoken
     * description, so the two stay in step.
     */
    @Composable
    fun PresetChip(preset: Preset, selected: Boolean, onClick: () -> Unit) {
        // Built-in presets show a localized name; custom ones keep their stored name
        val presetNameRes = if (preset.isBuiltIn) {
            // Built-in ids not listed here give null and fall through to the stored name, the same
            // as custom presets.
            when (preset.id) {
                "audio_high" -> R.string.preset_audio_high
                "audio_lossless" -> R.string.preset_audio_lossless
                "audio_speech" -> R.string.preset_audio_speech
                "audio_standard" -> R.string.preset_audio_standard
                "img_avatar" -> R.string.preset_img_avatar
                "img_original" -> R.string.preset_img_original
                "img_privacy" -> R.string.preset_img_privacy
                "img_web" -> R.string.preset_img_web
                "img_wechat" -> R.string.preset_img_wechat
                "video_hd" -> R.string.preset_video_hd
                "video_high_quality" -> R.string.preset_video_high_quality
                "video_small" -> R.string.preset_video_small
                else -> null
            }
        } else null
        val presetName = presetNameRes?.let { stringResource(it) } ?: preset.name
        val formatText = preset.targetFormat.displayName
        // The first matching rule wins. Both fixed sides give "W×H", so 1080 and 1920 give
        // "1080×1920". Next comes the longest-edge text with its number, then the resolution
        // label. ORIGINAL with no pixel limits shows no size.
        val sizeText = when {
            preset.fixedWidthPx != null && preset.fixedHeightPx != null -> "${preset.fixedWidthPx}×${preset.fixedHeightPx}"
            preset.longestEdgePx != null -> "最长边 ${preset.longestEdgePx}"
            preset.resolution != ResolutionPreset.ORIGINAL -> preset.resolution.label
            else -> null
        }
        // A null size is dropped, so "JPG" with "1080×1920" gives "JPG · 1080×1920", and with no
        // size the subtitle is just "JPG".
        val subtitle = listOfNotNull(formatText, sizeText).joinToString(" · ")
        val base = Modifier.clickable(onClick = onClick)
        val contentDescription = buildString {
            // With no context held, the hard-coded text with the name is used in place of the
            // formatted resource string.
            append(AppContextHolder.context?.let { ctx -> ctx.getString(R.string.cd_preset_chip, presetName) } ?: "预设 $presetName")
            // The subtitle and the selected state are joined to the name with full-width commas,
            // so the description reads as one phrase.
            if (subtitle.isNotBlank()) {
                append("，$subtitle")
            }
            if (selected) {
                append("，")
                append(AppContextHolder.context?.getString(R.string.accessibility_selected) ?: "已选用")
            }
        }
        // A selected chip fills and borders with Primary. Otherwise it uses the Surface fill and
        // the Stroke border. The click handler comes before the semantics in the modifier chain.
        Surface(modifier = base
                .actionSemantics(
                    contentDescription = contentDescription,
                    selected = selected,
                ), shape = RoundedCornerShape(12.dp), color = if (selected) AppColors.Primary else AppColors.Surface, border = BorderStroke(1.dp, if (selected) AppColors.Primary else AppColors.Stroke)) { PresetChipContent(title = presetName, subtitle = subtitle, selected = selected) }
    }

    @Composable
    fun PresetStrip(presets: List<Preset>, selectedMatchId: String?, onApply: (Preset) -> Unit, onSaveCurrent: () -> Unit, showSave: Boolean = true) {
        // An empty list draws nothing, not even the title or the save action.
        if (presets.isEmpty()) return
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(R.string.preset_strip_title), fontSize = 13.sp, fontWeight = FontWeight.Medium, color = AppColors.TextSecondary)
                // With showSave false, onSaveCurrent can never be reached from this strip.
                if (showSave) {
                    val saveText = stringResource(R.string.action_preset_save)
                    Text(text = saveText, modifier = Modifier.clickable(onClick = onSaveCurrent)
                            .actionSemantics(contentDescription = saveText), fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }
            // The end padding leaves space after the last chip when the row is scrolled to its
            // end.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(end = 8.dp)) {
                // Selection is decided by id equality alone. The click lambda closes over this
                // preset, so onApply gets the tapped item.
                items(presets) { preset ->
                    PresetChip(preset = preset, selected = preset.id == selectedMatchId) { onApply(preset) }
                }
            }
        }
    }
}
