/*
 * Draws the preset picker section of a lazy list: a titled column with one radio row per enum
 * entry, showing quality presets when kind is 0 and resolution presets otherwise. The class is
 * itself a composable item lambda, so it can be passed straight to LazyListScope.item. Tapping a
 * row or its radio button reports that preset's name through onPresetSelected. The checked state
 * comes only from the BatchDraft, so it changes only when the caller supplies an updated draft.
 */
package app.conversion.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.conversion.ui.SectionTitle as sectionTitle

import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

// kind 0 lists the quality presets, any other kind the resolution presets.
class BatchConfigureItems(
    val onPresetSelected: (String) -> Unit,
    val selection: BatchDraft,
    val kind: Int
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only kind 0 picks quality; 1, -1 or any other value falls to the resolution branch.
        when (kind) {
            0 -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                sectionTitle("质量")
                // Rows follow enum declaration order, and a row is checked when its entry equals
                // the draft's quality, so at most one row is checked.
                QualityPreset.entries.forEach { preset ->
                    Row(Modifier.fillMaxWidth().clickable { onPresetSelected(preset.name) }.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) { RadioButton(selection.quality == preset, { onPresetSelected(preset.name) }); Text(preset.label, fontWeight = FontWeight.Medium) }
                }
            }
            else -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                sectionTitle("尺寸")
                ResolutionPreset.entries.forEach { preset ->
                    Row(Modifier.fillMaxWidth().clickable { onPresetSelected(preset.name) }.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) { RadioButton(selection.resolution == preset, { onPresetSelected(preset.name) }); Text(preset.label, fontWeight = FontWeight.Medium) }
                }
            }
        }
    }
}
