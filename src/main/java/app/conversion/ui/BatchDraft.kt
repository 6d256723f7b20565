/*
 * Holds every setting of a batch conversion, from its documents and target format to the size
 * options, crop aspect and metadata stripping. commonTargetFormats lists the formats that every
 * document in the batch can be converted to.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

data class BatchDraft(
    val documents: List<SelectedDocument>,
    val targetFormat: FileFormat,
    val quality: QualityPreset,
    val resolution: ResolutionPreset,
    val presetId: String?,
    val longestEdgePx: Int?,
    val fixedWidthPx: Int?,
    val fixedHeightPx: Int?,
    val cropAspect: String,
    val stripMetadata: Boolean,
) {
    // Target formats shared by all documents; empty when the documents mix categories.
    fun commonTargetFormats(): List<FileFormat> {
        val categories = documents.map { document -> document.format.category }.toSet()
        // An empty document list yields zero categories and returns here too, so reduce below
        // never runs on an empty list.
        if (categories.size != 1) {
            return emptyList()
        }
        val sourceFormats =
            documents.map { document -> document.format }
        // Intersects each source's targets. For example, {A, B} and {B, C} give [B], sorted by
        // name.
        return sourceFormats
            .map { sourceFormat -> ConversionGraph.targetsFor(sourceFormat).toSet() }
            .reduce { acc, formats -> acc.intersect(formats) }
            .sortedBy { it.name }
    }
}
