package app.conversion.ui

import androidx.compose.runtime.MutableState

// Parses the edited text into the first state, then reports all four values;
// kind selects at which position the edited value is passed on.
class FourFloatStateUpdater(
    val onValuesChanged: (Float, Float, Float, Float) -> Unit,
    val firstValue: MutableState<Float>,
    val secondValue: MutableState<Float>,
    val thirdValue: MutableState<Float>,
    val fourthValue: MutableState<Float>,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Unparsable text such as empty or "-" keeps the previous value, and the callback still
        // fires.
        firstValue.value = value.toFloatOrNull() ?: firstValue.value
        // The edited value lands at position kind; e.g. kind 2 reports (second, third, first,
        // fourth).
        when (kind) {
            0 -> onValuesChanged(firstValue.value, secondValue.value, thirdValue.value, fourthValue.value)
            1 -> onValuesChanged(secondValue.value, firstValue.value, thirdValue.value, fourthValue.value)
            2 -> onValuesChanged(secondValue.value, thirdValue.value, firstValue.value, fourthValue.value)
            else -> onValuesChanged(secondValue.value, thirdValue.value, fourthValue.value, firstValue.value)
        }
    }
}
