/*
 * Draws the target format picker for batch conversion from a shared BatchConfigState, in one of
 * two modes fixed by which secondary constructor is called. Both modes list the formats from
 * commonTargetFormats. On a click they close the menu through the shared expanded flag and then
 * report the choice to onFormatSelected. Mode 0 draws the whole field, with a label, a tappable
 * surface and its own menu. Mode 1 emits only the menu items, for a caller that hosts the menu
 * itself.
 */
package app.conversion.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ellezo.app.domain.model.FileFormat
import theme.AppColors

// Mode 0 draws the target format selector, mode 1 the items of its dropdown menu.
class FormatSelectorContent private constructor(
    private val mode: Int,
    private val state: BatchConfigState,
    private val onFormatSelected: (FileFormat) -> Unit,
    private val expanded: MutableState<Boolean>,
) {
    /**
     * The two secondary constructors take the same parameter types in a different order, and that
     * order picks the mode: expanded first gives mode 0, the full selector.
     */
    constructor(
        expanded: MutableState<Boolean>,
        state: BatchConfigState,
        onFormatSelected: (FileFormat) -> Unit,
    ) : this(0, state, onFormatSelected, expanded)

    /**
     * Expanded last gives mode 1, which emits only the menu items.
     */
    constructor(
        state: BatchConfigState,
        onFormatSelected: (FileFormat) -> Unit,
        expanded: MutableState<Boolean>,
    ) : this(1, state, onFormatSelected, expanded)

    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    fieldLabel("转换为")
                    Box(contentAlignment = Alignment.TopStart) {
                        // Tapping the surface sets expanded to true, which opens the DropdownMenu
                        // anchored in the same Box; dismissing the menu sets it back to false.
                        Surface(
                            modifier = Modifier.fillMaxWidth().clickable { expanded.value = true },
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(1.dp, AppColors.Border),
                            color = MaterialTheme.colorScheme.background,
                        ) {
                            Text(state.targetFormat.displayName, modifier = Modifier.padding(14.dp))
                        }
                        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                            // Each item sets expanded to false before calling onFormatSelected, so
                            // the menu is already closed when the callback updates
                            // state.targetFormat and the surface text recomposes.
                            state.commonTargetFormats().forEach { format ->
                                DropdownMenuItem(text = { Text(format.displayName) }, onClick = {
                                    expanded.value = false
                                    onFormatSelected(format)
                                })
                            }
                        }
                    }
                }
            }
            else -> {
                state.commonTargetFormats().forEach { format ->
                    DropdownMenuItem(
                        text = { Text(format.displayName) },
                        onClick = {
                            expanded.value = false
                            onFormatSelected(format)
                        },
                    )
                }
            }
        }
    }
}
