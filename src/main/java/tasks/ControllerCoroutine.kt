/*
 * Saves the current conversion draft's settings as a custom preset and then confirms it to the
 * user. The block builds a Preset from the draft captured at construction and hands it to the
 * preset repository. It then points the controller's live draft at the saved preset's id and posts
 * a message through the controller's queue. The kind field is stored but never read.
 */
package tasks

import app.conversion.ui.ConversionController
import app.conversion.ui.ConversionDraft
import app.preset.Preset
import com.ellezo.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The controller's work as a coroutine block. Kind 14 saves the draft's settings as a custom
 * preset named [name] for the draft's kind of source, then says so.
 */
class ControllerCoroutine(
    private val controller: ConversionController,
    private val draft: ConversionDraft,
    private val name: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The preset goes in with an empty id and a trimmed name; the id used afterwards comes
        // from the returned preset.
        val saved = controller.app.presetRepository.savePreset(
            Preset(
                id = "",
                category = draft.document.format.category,
                name = name.trim(),
                description = draft.targetFormat.displayName,
                targetFormat = draft.targetFormat,
                quality = draft.quality,
                resolution = draft.resolution,
                stripMetadata = draft.stripMetadata,
                longestEdgePx = draft.longestEdgePx,
                fixedWidthPx = draft.fixedWidthPx,
                fixedHeightPx = draft.fixedHeightPx,
                cropAspect = draft.cropAspect,
            ),
        )
        // Copies the controller's current draft rather than the captured one, so edits made while
        // saving are kept; a null draft stays null.
        controller.draft.value = controller.draft.value?.copy(presetId = saved.id)
        controller.queue.showMessage(ConversionController.uiMessage(R.string.preset_saved, "已保存预设「${saved.name}」", saved.name))
    }
}
