/*
 * Supplies the content of one lazy-list item in a PDF page-rotation form, in one of two modes
 * fixed at construction. Mode 0 shows an angle picker for 90, 180 and 270 degrees, and the
 * selected option follows rotateState.degrees. Any other mode shows a text field bound to
 * rotateState.pageRanges. Both modes send user input to the same onRotateSelect callback, so that
 * callback's parameter type must suit the chosen mode. The LazyItemScope argument is not used.
 */
package app.conversion.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * LazyListScope.item { ... } 的内容。
 *
 * mode=0: 渲染「旋转角度」3 个 RadioButton。
 * mode=1: 「旋转页面」页面范围输入框。
 */
class PdfRotateItemContent private constructor(
    val mode: Int,
    val rotateState: PdfRotatePagesDraft,
    val onRotateSelect: Function1<*, Unit>
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The two public constructors take the same parameter types in opposite order, and only that
     * order selects the mode. With the callback first the mode is 0, for the angle picker. With
     * the draft first the mode is 1, for page ranges.
     */
    constructor(onRotateSelect: Function1<*, Unit>, rotateState: PdfRotatePagesDraft) : this(0, rotateState, onRotateSelect)
    constructor(rotateState: PdfRotatePagesDraft, onRotateSelect: Function1<*, Unit>) : this(1, rotateState, onRotateSelect)

    /**
     * The cast of onRotateSelect to (String) -> Unit is unchecked because of type erasure. If the
     * callback has a different parameter type, the error appears only when the callback is
     * invoked, not here.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only mode 0 is tested; mode 1 and any other value take the else branch.
        when (mode) {
            0 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    SectionTitle("旋转角度")
                    // The row and its radio button each get their own remembered handler, keyed on
                    // deg, with different constants (4 and 5). Tapping either part of the row
                    // passes that row's degree value, for example 180, to the handler.
                    for (deg in listOf(90, 180, 270)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = remember(onRotateSelect, deg) { IndexClickHandler(deg, 4, onRotateSelect) }
                                )
                                .padding(vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A button is selected only if degrees exactly equals its value; any
                            // other value, such as 0, leaves all three buttons unselected.
                            RadioButton(
                                selected = rotateState.degrees == deg,
                                onClick = remember(onRotateSelect, deg) { IndexClickHandler(deg, 5, onRotateSelect) }
                            )
                            Text("${deg}°", fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }

            else -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    SectionTitle("旋转页面（留空 = 全部）")
                    // The field always shows rotateState.pageRanges. Typed text therefore appears
                    // only once the callback causes that value to update. Each edit passes the
                    // whole new text, not just the change.
                    OutlinedTextField(
                        value = rotateState.pageRanges,
                        onValueChange = onRotateSelect as (String) -> Unit,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = PdfCropLabels.pageRangesPlaceholder,
                        supportingText = pageRangesSupportingText(rotateState, 10),
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            }
        }
    }
}
