package app.conversion.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.preset.Preset
import app.ui.actions.ComposeScreenLambda

/** The batch screen's back action, as the header takes it. */
private typealias ClickAction = () -> Unit

/** A choice the screen's rows report: a preset, a target format or a preset's enum name. */
private typealias ValueCallback = (Any?) -> Unit

/** The folder picker the Next button opens (its input is null). */
private typealias DialogCallbacks = androidx.activity.result.ActivityResultLauncher<String>

fun LazyListScope.ScreenContentBuilder(  // Содержимое LazyColumn экрана
    entries: List<Preset>,
    onAction: ClickAction,  // Обработка события нажатия
    uiState: BatchConfigState,  // Текущее состояние UI
    content: ValueCallback,
    expandedState: MutableState<Boolean>,
    banner: ValueCallback,
    section: ValueCallback,
    notice: ValueCallback,
    dialogState: DialogCallbacks
) {
    item { HeaderComposable(onAction) }
    item { SummaryComposable(uiState) }
    // Without keys, every item after the carousel moves down one position when the list is
    // non-empty.
    if (entries.isNotEmpty()) {  // Карусель только при непустом списке
        item { BatchPresetStrip(entries, uiState, content) }
    }
    item { FormatSelectorContent(expandedState, uiState, banner)(this) }
    // The last argument tells the two sections apart: 0 for section, 1 for notice.
    item { SectionComposable(section, uiState, 0) }
    item { SectionComposable(notice, uiState, 1) }
    // CardStyle appears on both sides of BatchNextButton. The order of these item calls is the
    // on-screen order.
    item { CardStyle() }
    item { BatchNextButton(uiState, dialogState) }
    item { CardStyle() }
}
