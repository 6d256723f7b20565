package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat

/**
 * Content lambda for the conversion screen's LazyColumn. Items are added in this order, so the
 * list order follows the order of these calls.
 */
class ScreenItemsBuilder(
    val items: List<String>,
    val file: ConversionDraft,
    val onClear: () -> Unit,
    val hint: String,
    val onCategory: (FileCategory?) -> Unit,
    val formats: MutableState<Boolean>,
    val tab: MutableState<Int>,
    val expanded: List<FileFormat>,
    val onToggle: (FileFormat) -> Unit,
    val onConvert: (ConversionDraft) -> Unit,
    val imageOptions: (ConversionDraft) -> Unit,
    val audioOptions: (ConversionDraft) -> Unit,
    val videoOptions: (ConversionDraft) -> Unit,
    val resolutionOptions: (ConversionDraft) -> Unit,
    val trimOptions: (ConversionDraft) -> Unit,
    val settings: ActivityResultLauncher<String>,
    val presets: (@Composable LazyItemScope.() -> Unit)? = null,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        scope.item { HeaderComposable(onBack = onClear) }
        scope.item(content = ButtonLabels.intro)
        scope.item { SourceFileSection(file = file, captionText = null) }
        presets?.let { scope.item(content = it) }
        // The category chip row is added only when there are category labels. An empty list leaves
        // no empty row.
        if (items.isNotEmpty()) scope.item { CategoryMenu(items = items, hint = hint, onCategory = onCategory, expanded = formats) }
        scope.item { TargetFormatChips(tab = tab, file = file, formats = expanded, onToggle = onToggle) }
        // Only these seven target formats get an editable row. Any other format shows a caption
        // with the target's display name instead.
        if (file.targetFormat in setOf(FileFormat.JPG, FileFormat.WEBP, FileFormat.MP3, FileFormat.AAC, FileFormat.M4A, FileFormat.MP4, FileFormat.WEBM)) scope.qualityPresetItem(file) { onConvert(file.copy(quality = it)) } else scope.item { SourceFileSection(file = file, captionText = file.targetFormat.displayName) }
        // Image and video targets share this options row.
        if (file.targetFormat.category in setOf(FileCategory.IMAGE, FileCategory.VIDEO)) scope.resolutionPresetItem(file) { imageOptions(file.copy(resolution = it)) }
        // Rows that only images take: rotation, crop aspect, flip and strip metadata, whatever the
        // names of the four callbacks that carry them.
        if (file.targetFormat.category == FileCategory.IMAGE) {
            scope.rotationItem(file) { audioOptions(file.copy(rotateDegrees = it)) }
            scope.cropAspectItem(file) { videoOptions(file.copy(cropAspect = it)) }
            scope.flipItem(file) { resolutionOptions(file.copy(flip = it)) }
            scope.conversionToggleItem(file) { trimOptions(file.copy(stripMetadata = it)) }
        }
        scope.item { ConvertButton(file = file, onClick = settings) }
        scope.item(content = ButtonLabels.footer)
    }
}
