/*
 * Builds the conversion screen's lazy list from one ConversionDraft. Which rows appear depends on
 * the draft's target format and its category. No row changes the draft in place: each row's
 * callback gets a copy of the draft with one field replaced, and the caller must store it and
 * rebuild.
 */
package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat

/**
 * expanded and tab are passed as they are to CategoryMenu and TargetFormatChips, so those
 * composables read and write the caller's state.
 */
class ScreenItemsBuilder(
    val items: List<String>,
    val file: ConversionDraft,
    val onBack: () -> Unit,
    val hint: String,
    val onCategory: (FileCategory?) -> Unit,
    val expanded: MutableState<Boolean>,
    val tab: MutableState<Int>,
    val formats: List<FileFormat>,
    val onToggle: (FileFormat) -> Unit,
    val onQuality: (ConversionDraft) -> Unit,
    val onResolution: (ConversionDraft) -> Unit,
    val onRotation: (ConversionDraft) -> Unit,
    val onCropAspect: (ConversionDraft) -> Unit,
    val onFlip: (ConversionDraft) -> Unit,
    val onStripMetadata: (ConversionDraft) -> Unit,
    val saveAs: ActivityResultLauncher<String>,
    val presets: (@Composable LazyItemScope.() -> Unit)? = null,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        scope.item { HeaderComposable(onBack = onBack) }
        scope.item(content = ButtonLabels.intro)
        scope.item { SourceFileSection(file = file, captionText = null) }
        // The presets row appears only when a content lambda is given, and it sits between the
        // source file and the category menu.
        presets?.let { scope.item(content = it) }
        // With an empty items list the category menu is left out entirely.
        if (items.isNotEmpty()) scope.item { CategoryMenu(items = items, hint = hint, onCategory = onCategory, expanded = expanded) }
        scope.item { TargetFormatChips(tab = tab, file = file, formats = formats, onToggle = onToggle) }
        // Only the listed lossy formats get a quality row. Any other target format gets a second
        // SourceFileSection captioned with that format's display name.
        if (file.targetFormat in setOf(FileFormat.JPG, FileFormat.WEBP, FileFormat.MP3, FileFormat.AAC, FileFormat.M4A, FileFormat.MP4, FileFormat.WEBM)) scope.qualityPresetItem(file) { onQuality(file.copy(quality = it)) } else scope.item { SourceFileSection(file = file, captionText = file.targetFormat.displayName) }
        // Both the IMAGE and VIDEO categories get a resolution row. Other categories skip it.
        if (file.targetFormat.category in setOf(FileCategory.IMAGE, FileCategory.VIDEO)) scope.resolutionPresetItem(file) { onResolution(file.copy(resolution = it)) }
        // Rows that only images take: rotation, crop aspect, flip and strip metadata.
        if (file.targetFormat.category == FileCategory.IMAGE) {
            // Each handler copies the current draft, so two edits made before a rebuild each start
            // from the same old draft.
            scope.rotationItem(file) { onRotation(file.copy(rotateDegrees = it)) }
            scope.cropAspectItem(file) { onCropAspect(file.copy(cropAspect = it)) }
            scope.flipItem(file) { onFlip(file.copy(flip = it)) }
            scope.conversionToggleItem(file) { onStripMetadata(file.copy(stripMetadata = it)) }
        }
        // The convert button gets the saveAs launcher, so starting a conversion goes through that
        // launcher.
        scope.item { ConvertButton(file = file, onClick = saveAs) }
        scope.item(content = ButtonLabels.footer)
    }
}
