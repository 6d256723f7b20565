/*
 * Renders one of two list entries for the PDF-to-images screen, picked by the private kind code
 * that the public constructors set: 0 is a PNG/JPG format picker and 1 is a page-range text field.
 * Both read the PdfToImagesDraft they are given and never change it. Edits leave through
 * onValueChange: the picker sends a draft transform for the caller to apply, and the field sends
 * raw text. The object is also a three-argument function, so a list can call it with scope,
 * composer and change flags, which forwards into the composable invoke(scope).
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
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import com.ellezo.app.domain.model.FileFormat
import theme.AppColors

/** PDF→图片页面的列表条目：kind 0 为导出格式选择，其余为导出页码输入 */
class ExportItemsContent private constructor(
    private val kind: Int,
    val state: PdfToImagesDraft,
    val onValueChange: Function1<*, Unit>,
) : (Any?, Any?, Any?) -> Any? {
    /** As a compiled list-item lambda (LazyItemScope, composer, changed), as the PDF-to-images list holds it. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as androidx.compose.runtime.internal.ComposableLambda)(scope, composer as androidx.compose.runtime.Composer, changed as Int)
        // Always yields Unit, since the entry draws UI rather than producing a value.
        return Unit
    }

    private val content: @Composable (Any?) -> Unit = { scope -> invoke(scope as LazyItemScope) }

    /**
     * Kind 0 constructor: the callback takes a draft-to-draft transform, which the format picker
     * uses.
     */
    constructor(
        onValueChange: (PdfToImagesDraft.() -> PdfToImagesDraft) -> Unit,
        state: PdfToImagesDraft,
    ) : this(0, state, onValueChange)

    /**
     * Kind 1 constructor: the callback gets the page-range text exactly as typed.
     */
    constructor(
        state: PdfToImagesDraft,
        onValueChange: (String) -> Unit,
    ) : this(1, state, onValueChange)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke(scope: LazyItemScope) = when (kind) {
        0 -> {
            // This cast holds because only the kind 0 constructor stores a callback of this type.
            val update = onValueChange as (PdfToImagesDraft.() -> PdfToImagesDraft) -> Unit
            // 导出格式：PNG / JPG 单选
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                UiShared.fieldLabel(stringResource(R.string.export_page_format_label))
                listOf(FileFormat.PNG, FileFormat.JPG).forEach { format ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { update { copy(targetFormat = format) } }
                            .padding(vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Tapping the row or the button sends the same transform. For example,
                        // with a JPG draft, tapping PNG asks the caller to swap in a copy whose
                        // targetFormat is PNG. A targetFormat other than these two leaves both
                        // buttons unselected.
                        RadioButton(selected = state.targetFormat == format, onClick = { update { copy(targetFormat = format) } })
                        Column {
                            Text(format.displayName, fontWeight = FontWeight.Medium)
                            // The hint is the PNG text for PNG and the JPG text otherwise.
                            Text(
                                stringResource(if (format == FileFormat.PNG) R.string.png_export_hint else R.string.jpg_export_hint),
                                color = AppColors.secondary,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
        }
        else -> {
            // 导出页码输入
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                UiShared.fieldLabel("导出页码")
                // The field shows state.pageRanges, so typed text appears only once the caller
                // stores it in the draft it passes back.
                OutlinedTextField(
                    value = state.pageRanges,
                    onValueChange = onValueChange as (String) -> Unit,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("1-3,5") },
                    supportingText = pageRangesSupportingText(state, 11),
                    shape = RoundedCornerShape(12.dp),
                )
            }
        }
    }
}
