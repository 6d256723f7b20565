/*
 * Holds one picked document and the user's choices for converting it into a target format as an
 * immutable value. Unset fields fall back to the defaults here: original resolution, no rotation
 * or flip, "free" crop, and metadata kept.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

data class ConversionDraft(
    val document: SelectedDocument,
    val targetFormat: FileFormat,
    val quality: QualityPreset,
    val resolution: ResolutionPreset = ResolutionPreset.ORIGINAL,
    val rotateDegrees: Int = 0,
    val cropAspect: String = "free",
    val flip: Int = 0,
    val stripMetadata: Boolean = false,
    val presetId: String? = null,
    val longestEdgePx: Int? = null,
    val fixedWidthPx: Int? = null,
    val fixedHeightPx: Int? = null,
    // The video and audio settings the view-model handlers edit; null keeps the engine's choice.
    val bitrate: Int? = null,
    val codec: String? = null,
    val frameRate: Int? = null,
    val keepAudio: Boolean? = null,
    val extraOptions: String? = null,
    val width: Int? = null,
    val height: Int? = null,
) {
    /**
     * Recomputed on every read from the document's own format and targetFormat, so a copy that
     * changes either one gets a fresh answer.
     */
    val isConvertible: Boolean
        get() = ConversionGraph.canConvert(document.format, targetFormat)
}
