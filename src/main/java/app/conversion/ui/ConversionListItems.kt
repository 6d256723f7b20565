/*
 * Builds the rows of a conversion settings list as LazyListScope extensions, and each one adds
 * exactly one lazy item for one option group. Each group reads its current value from
 * ConversionUiState and reports a user choice only through its callback, so the shown selection
 * changes only after the caller passes in an updated uiState. In every row, clicking anywhere on
 * the row and clicking its control call the same callback with the same value. Because a whole
 * group is a single item, the list scrolls and recomposes it as one entry.
 */
package app.conversion.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.AppColors

import com.ellezo.app.R
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

/**
 * Adds the metadata checkbox with a title and a muted description beside it. The row click sends
 * the negation of the current stripMetadata, so with stripMetadata false a tap anywhere sends
 * true.
 */
internal fun LazyListScope.conversionToggleItem(
    uiState: ConversionUiState,
    onStripMetadataChange: (Boolean) -> Unit,
) {
    item {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onStripMetadataChange(!uiState.stripMetadata) }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The checkbox passes the callback through unchanged, so it sends its own new checked
            // state, which equals the row's negated value.
            Checkbox(checked = uiState.stripMetadata, onCheckedChange = onStripMetadataChange)
            Column {
                Text(text = stringResource(R.string.remove_metadata_title), fontWeight = FontWeight.Medium)
                Text(
                    text = stringResource(R.string.remove_metadata_desc),
                    fontSize = 12.sp,
                    color = AppColors.mutedText,
                )
            }
        }
    }
}

/**
 * Lists every QualityPreset entry in declaration order as radio rows, and the selected row is the
 * one equal to uiState.quality.
 */
internal fun LazyListScope.qualityPresetItem(
    uiState: ConversionUiState,
    onQualitySelected: (QualityPreset) -> Unit,
) {
    item {
        // Only a document whose format category is VIDEO gets the video heading, and every other
        // category gets the image heading.
        val videoLabel = uiState.document.format.category == FileCategory.VIDEO
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            fieldLabel(stringResource(if (videoLabel) R.string.video_scale else R.string.image_scale))
            QualityPreset.entries.forEach { preset ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onQualitySelected(preset) }
                        .padding(vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Tapping the preset that is already selected still calls onQualitySelected
                    // with that preset, because nothing here skips repeated choices.
                    RadioButton(
                        selected = uiState.quality == preset,
                        onClick = { onQualitySelected(preset) },
                    )
                    Column {
                        Text(stringResource(preset.labelRes), fontWeight = FontWeight.Medium)
                        // Only BALANCED gets the extra hint line below its label, and the other
                        // presets show just their label.
                        if (preset == QualityPreset.BALANCED) {
                            Text(
                                stringResource(R.string.balanced_hint),
                                color = AppColors.mutedText,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists every ResolutionPreset entry as radio rows under a fixed heading, with the selected row
 * matched by equality to uiState.resolution.
 */
internal fun LazyListScope.resolutionPresetItem(
    uiState: ConversionUiState,
    onResolutionSelected: (ResolutionPreset) -> Unit,
) {
    item {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            fieldLabel(stringResource(R.string.target_resolution))
            ResolutionPreset.entries.forEach { preset ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onResolutionSelected(preset) }
                        .padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = uiState.resolution == preset,
                        onClick = { onResolutionSelected(preset) },
                    )
                    Text(stringResource(preset.labelRes), fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Offers four fixed rotations and reports them as whole degrees: 0, 90, 180 or 270. A
 * rotateDegrees outside these four, such as 45 or -90, leaves every row unselected.
 */
internal fun LazyListScope.rotationItem(
    uiState: ConversionUiState,
    onRotationSelected: (Int) -> Unit,
) {
    item {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            fieldLabel(stringResource(R.string.rotation))
            // Only the zero row takes its label from string resources, and the other three show
            // literal degree text.
            listOf(
                0 to stringResource(R.string.no_rotation),
                90 to "90°",
                180 to "180°",
                270 to "270°",
            ).forEach { (degrees, label) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onRotationSelected(degrees) }
                        .padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = uiState.rotateDegrees == degrees,
                        onClick = { onRotationSelected(degrees) },
                    )
                    Text(label, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Offers six crop aspects, each identified by a string value, and "free" is the value for
 * unconstrained cropping.
 */
internal fun LazyListScope.cropAspectItem(
    uiState: ConversionUiState,
    onCropAspectSelected: (String) -> Unit,
) {
    item {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            fieldLabel(stringResource(R.string.aspect_ratio))
            // Selection is plain string equality with uiState.cropAspect, so "16:9" matches its
            // row while "16/9" or " 16:9" matches none. The rows for 4:3, 3:2 and 16:9 use the
            // value itself as the visible label.
            listOf(
                "free" to stringResource(R.string.free_crop),
                "1:1" to stringResource(R.string.square_crop),
                "4:3" to "4:3",
                "3:2" to "3:2",
                "16:9" to "16:9",
                "9:16" to stringResource(R.string.portrait_crop),
            ).forEach { (value, label) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onCropAspectSelected(value) }
                        .padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = uiState.cropAspect == value,
                        onClick = { onCropAspectSelected(value) },
                    )
                    Text(label, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Reports flip choices to onFlipSelected as the integer codes listed in the comment below, in the
 * same radio row pattern as the groups above.
 */
internal fun LazyListScope.flipItem(
    uiState: ConversionUiState,
    onFlipSelected: (Int) -> Unit,
) {
    item {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            fieldLabel(stringResource(R.string.direction))
            // The flip codes are 0 for none (the draft's default), 1 for horizontal, 2 for vertical
            // and 3 for both. Any other flip value leaves every row unselected.
            listOf(
                0 to stringResource(R.string.flip_none),
                1 to stringResource(R.string.flip_horizontal),
                2 to stringResource(R.string.flip_vertical),
                3 to stringResource(R.string.flip_both),
            ).forEach { (mode, label) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onFlipSelected(mode) }
                        .padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The selected row is the one whose code equals uiState.flip.
                    RadioButton(
                        selected = uiState.flip == mode,
                        onClick = { onFlipSelected(mode) },
                    )
                    Text(label, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}
