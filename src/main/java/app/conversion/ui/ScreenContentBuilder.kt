package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.preset.Preset
import app.ui.actions.ComposeScreenLambda

/** The batch screen's back action, as the header takes it. */
private typealias ClickAction = () -> Unit

/** A choice the screen's rows report: a preset, a target format or a preset's enum name. */
private typealias ValueCallback = (Any?) -> Unit

/**
 * The batch configure screen's list: the header, the summary, the preset strip of [entries] (only
 * when there are presets), the target format, quality and resolution, and Next, which opens the
 * folder picker.
 */
fun LazyListScope.ScreenContentBuilder(
    entries: List<Preset>,
    onBack: ClickAction,
    draft: BatchConfigState,
    onPreset: ValueCallback,
    expandedState: MutableState<Boolean>,
    onTarget: ValueCallback,
    onQuality: ValueCallback,
    onResolution: ValueCallback,
    folderPicker: ActivityResultLauncher<String>
) {
    item { HeaderComposable(onBack) }
    item { SummaryComposable(draft) }
    // Without keys, every item after the carousel moves down one position when the list is
    // non-empty.
    if (entries.isNotEmpty()) {
        item { BatchPresetStrip(entries, draft, onPreset) }
    }
    item { FormatSelectorContent(expandedState, draft, onTarget)(this) }
    // The last argument tells the two sections apart: 0 for quality, 1 for resolution.
    item { SectionComposable(onQuality, draft, 0) }
    item { SectionComposable(onResolution, draft, 1) }
    // CardStyle appears on both sides of BatchNextButton. The order of these item calls is the
    // on-screen order.
    item { CardStyle() }
    item { BatchNextButton(draft, folderPicker) }
    item { CardStyle() }
}
