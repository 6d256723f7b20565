package app.conversion.ui

import androidx.compose.runtime.Composable
import app.preset.Preset

/** A preset of the batch configure screen's strip. */
typealias PageEntry = Preset

/**
 * The batch configure screen's preset strip: [entries] the presets, the draft's own marked;
 * [onApply] takes the one tapped. The screen shows it only when it is given presets.
 */
@Composable
internal fun CarouselItem(entries: List<PageEntry>, state: BatchDraft, onApply: (Any?) -> Unit) =
    PresetViews.presetStrip(entries, state.presetId, { onApply(it) }, {}, false)
