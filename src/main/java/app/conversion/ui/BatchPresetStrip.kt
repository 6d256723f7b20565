package app.conversion.ui

import androidx.compose.runtime.Composable
import app.preset.Preset

/**
 * The batch configure screen's preset strip: [entries] the presets, the draft's own marked;
 * [onApply] takes the one tapped. The screen shows it only when it is given presets.
 */
@Composable
internal fun BatchPresetStrip(entries: List<Preset>, state: BatchDraft, onApply: (Any?) -> Unit) =
    PresetViews.presetStrip(entries, state.presetId, { onApply(it) }, {}, false)
