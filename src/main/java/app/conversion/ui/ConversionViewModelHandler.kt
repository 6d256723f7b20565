/*
 * Routes one-argument UI events to AppViewModel by index, casting the argument to the type that
 * index expects, so a wrong argument type throws ClassCastException. Most branches replace
 * controller.draft (single conversion) or controller.batchDraft and batchState (batch) with a copy
 * that changes one field, and leave them null when no draft exists. Branches 0 and 2 load a URI on
 * the IO dispatcher, branch 5 turns the draft into a queued task, and branch 6 saves the draft as
 * a named preset on the controller's own scope. Any index outside 0 to 13 takes the batch
 * resolution branch.
 */
package app.conversion.ui

import android.net.Uri
import com.ellezo.app.R
import androidx.lifecycle.viewModelScope
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import com.ellezo.app.domain.model.suggestedOutputName
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tasks.ControllerCoroutine

/**
 * Switch-based event handler for [AppViewModel].
 */
class ConversionViewModelHandler(
    private val index: Int,
    private val receiver: AppViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val uri = p1 as Uri
                // Same coroutine as index 2 but with a different final argument. Both run in
                // viewModelScope on the IO dispatcher.
                receiver.viewModelScope.launch(Dispatchers.IO, block = UriCoroutine(receiver, uri, null, 1))
            }
            1 -> {
                val preset = p1 as QualityPreset
                val controller = receiver.controller
                val settings = controller.settingsSource.settings()
                // The preset is persisted by its name with apply(), which writes asynchronously.
                // The in-memory setting is then updated so observers see the change without
                // rereading preferences.
                settings.prefs.edit().putString("video_quality", preset.name).apply()
                settings.videoQuality.value = preset
                val draft = controller.draft.value
                // Image conversions keep their own quality
                if (draft != null && draft.source.format.category != FileCategory.IMAGE) {
                    // With no draft, only the saved setting changes. Image drafts keep their
                    // current quality.
                    controller.draft.value = draft.copy(quality = preset)
                }
            }
            2 -> {
                val uri = p1 as Uri
                receiver.viewModelScope.launch(Dispatchers.IO, block = UriCoroutine(receiver, uri, null, 0))
            }
            3 -> {
                // Any Number is accepted and truncated, so 29.97 becomes 29.
                val frameRate = (p1 as Number).toInt()
                val draft = receiver.controller.draft
                // A null draft stays null, because the safe call skips the copy.
                draft.value = draft.value?.copy(frameRate = frameRate)
            }
            4 -> {
                val keepAudio = p1 as Boolean
                val controller = receiver.controller
                val draft = controller.draft
                draft.value = draft.value?.copy(keepAudio = keepAudio)
                // Cleared on every audio toggle, so no estimate made for the previous setting
                // stays shown.
                controller.estimatedSize.value = null
            }
            5 -> {
                val uri = p1 as Uri
                val controller = receiver.controller
                val queue = controller.queue
                val draft = controller.draft.value
                if (draft != null) {
                    val source = draft.source
                    val target = draft.targetFormat
                    // For an unsupported pair, nothing is enqueued. Instead a message shows, with
                    // fallback text built from the source and target display names.
                    if (!draft.isSupported()) {
                        queue.showMessage(
                            ConversionController.uiMessage(
                                R.string.error_engine_unavailable,
                                source.format.displayName + " \u2192 " + target.displayName +
                                    " \u5f15\u64ce\u5c1a\u672a\u63a5\u5165",
                                source.format.displayName,
                                target.displayName,
                            )
                        )
                    } else {
                        // The destination URI is handed to the queue before the task that writes
                        // to it is enqueued.
                        queue.retainUri(uri)
                        // A fresh random id per submission means enqueuing the same draft twice
                        // yields two separate tasks.
                        val id = UUID.randomUUID().toString()
                        // Built from the draft snapshot read above. Edits in this handler replace
                        // draft.value with copies, so later edits do not change this payload.
                        val payload = ConversionPayload(
                            bitrate = draft.bitrate,
                            codec = draft.codec,
                            frameRate = draft.frameRate,
                            keepAudio = draft.keepAudio,
                            extraOptions = draft.extraOptions,
                            width = draft.width,
                            height = draft.height,
                            rotation = draft.rotation,
                            longestEdgePx = draft.longestEdgePx,
                            fixedWidthPx = draft.fixedWidthPx,
                            fixedHeightPx = draft.fixedHeightPx,
                            imageEditPresetId = draft.presetId,
                            cropAspect = draft.cropAspect,
                            stripMetadata = draft.stripMetadata,
                            flip = draft.flip,
                        )
                        // For example, the name comes from the source file name and the target
                        // format, not from the destination URI.
                        val outputName = suggestedOutputName(source.name, target)
                        // Single tasks always start PENDING.
                        queue.enqueue(
                            ConversionTask(
                                id,
                                source.uri.toString(),
                                source.name,
                                source.format,
                                draft.targetFormat,
                                uri.toString(),
                                source.size,
                                quality = draft.quality,
                                resolution = draft.resolution,
                                status = ConversionStatus.PENDING,
                                kind = ConversionKind.SINGLE,
                                payload = payload,
                                outputName = outputName,
                            )
                        )
                    }
                }
            }
            6 -> {
                val name = p1 as String
                val controller = receiver.controller
                val draft = controller.draft.value
                if (draft != null) {
                    // Empty or whitespace-only names show a message and launch nothing. With no
                    // draft, the event is ignored without a message.
                    if (name.isBlank()) {
                        controller.queue.showMessage(
                            ConversionController.uiMessage(R.string.preset_name_empty, "\u8bf7\u8f93\u5165\u9884\u8bbe\u540d\u79f0")
                        )
                    } else {
                        // Runs on controller.scope rather than viewModelScope, carrying the
                        // current draft snapshot and the entered name.
                        controller.scope.launch(block = ControllerCoroutine(controller, draft, name, null, 14))
                    }
                }
            }
            7 -> {
                val targetFormat = p1 as FileFormat
                val draft = receiver.controller.draft
                draft.value = draft.value?.copy(targetFormat = targetFormat)
            }
            8 -> {
                val quality = p1 as QualityPreset
                val draft = receiver.controller.draft
                draft.value = draft.value?.copy(quality = quality)
            }
            9 -> {
                val resolution = p1 as ResolutionPreset
                val draft = receiver.controller.draft
                draft.value = draft.value?.copy(resolution = resolution)
            }
            10 -> {
                val bitrate = (p1 as Number).toInt()
                val draft = receiver.controller.draft
                draft.value = draft.value?.copy(bitrate = bitrate)
            }
            11 -> {
                val codec = p1 as String
                val draft = receiver.controller.draft
                draft.value = draft.value?.copy(codec = codec)
            }
            12 -> {
                val format = p1 as FileFormat
                val controller = receiver.controller
                val batchDraft = controller.batchDraft
                val value = batchDraft.value
                // A format the batch cannot produce is ignored without a message, and both draft
                // and state stay unchanged.
                if (value != null && value.supportedFormats().contains(format)) {
                    batchDraft.value = value.copy(targetFormat = format)
                    // batchState gets a copy equal to the new batch draft, so the configuring
                    // state and the draft agree.
                    controller.batchState.value = Configuring(value.copy(targetFormat = format))
                }
            }
            13 -> {
                val quality = p1 as QualityPreset
                val controller = receiver.controller
                val batchDraft = controller.batchDraft
                val value = batchDraft.value
                if (value != null) {
                    batchDraft.value = value.copy(quality = quality)
                    // Quality is not checked against the batch, so any preset is applied whenever
                    // a batch draft exists.
                    controller.batchState.value = Configuring(value.copy(quality = quality))
                }
            }
            else -> {
                // Reached by every index not matched above, so an unexpected index with a
                // non-ResolutionPreset argument throws here.
                val resolution = p1 as ResolutionPreset
                val controller = receiver.controller
                val batchDraft = controller.batchDraft
                val value = batchDraft.value
                if (value != null) {
                    batchDraft.value = value.copy(resolution = resolution)
                    controller.batchState.value = Configuring(value.copy(resolution = resolution))
                }
            }
        }
    }
}
