/*
 * Draws one of three watermark settings items for a lazy list, chosen by caseIndex: a text field
 * for the watermark text, a radio list of positions, or a row of opacity preset buttons. Each
 * control passes its new value to an action object together with onChange and the three states, so
 * every item reports edits through the same callback. What watermarkState must hold depends on the
 * item: a String, a WatermarkPosition or a Number. The unchecked casts assume the caller matches
 * the state to the item.
 */
package app.conversion.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.convert.WatermarkPosition
import app.ui.compose.LazyItemContent
import com.ellezo.app.R

@Suppress("UNCHECKED_CAST")
internal class WatermarkItemContent(
    private val onChange: (String, Float, WatermarkPosition) -> Unit,
    private val watermarkState: MutableState<*>,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val caseIndex: Int,
) : LazyItemContent {
    /**
     * Fixes caseIndex at 2, so items built through this constructor always take the else branch
     * and show the opacity presets.
     */
    constructor(
        watermarkState: MutableState<*>,
        onChange: (String, Float, WatermarkPosition) -> Unit,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) : this(onChange, watermarkState, firstState, secondState, 2)

    // caseIndex selects which watermark settings item is drawn; the state roles differ per item
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Any index other than 0 or 1 falls through to the opacity item.
        when (caseIndex) {
            0 -> {
                val capturedState = watermarkState
                // The value is cast to String, so this branch needs watermarkState to hold text.
                // The change lambda receives onChange, all three states and a fixed last argument.
                OutlinedTextField(
                    value = capturedState.value as String,
                    onValueChange = androidx.compose.foundation.lazy.layout.textChangeLambda(onChange, capturedState, firstState, secondState, 8),
                    label = { WatermarkTextLabel() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                )
            }
            1 -> {
                val capturedState = watermarkState
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SectionTitle("\u4f4d\u7f6e")
                    // One row per WatermarkPosition entry, in declaration order; the row click and the radio
                    // click reach the same action with different last arguments.
                    WatermarkPosition.entries.forEach { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = SettingsFieldAction(item, onChange, capturedState, firstState, secondState, 0) as () -> Unit),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Selected only when the state equals this entry, so a state without a
                            // WatermarkPosition value leaves every radio unchecked.
                            RadioButton(
                                selected = capturedState.value == item,
                                onClick = SettingsFieldAction(item, onChange, capturedState, firstState, secondState, 1) as () -> Unit,
                            )
                            Text(item.label)
                        }
                    }
                }
            }
            else -> {
                // The title reads the state through capturedState, while the buttons get
                // watermarkState directly; both refer to the same state object.
                val capturedState = watermarkState
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The stored fraction is scaled to a whole percent for the title, so 0.28
                    // shows as 28. Because toInt truncates instead of rounding, a value such as
                    // 0.289 also shows as 28.
                    SectionTitle(stringResource(R.string.watermark_opacity, ((capturedState.value as Number).toFloat() * 100).toInt()))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // There are four fixed presets, laid out left to right, and each button
                        // hands its own ratio to ValueChangeAction. A value set elsewhere still
                        // appears in the title even when it matches no preset.
                        listOf(0.12f, 0.18f, 0.28f, 0.4f).forEach { ratio ->
                            OutlinedButton(onClick = ValueChangeAction(ratio, onChange, watermarkState, firstState, secondState) as () -> Unit) {
                                // The button label comes from the preset ratio itself, not from
                                // the current state, so labels stay the same whatever opacity is
                                // selected.
                                PercentLabel(ratio)
                            }
                        }
                    }
                }
            }
        }
    }
}
