/*
 * Renders one of two parts of the batch configuration screen from a shared BatchConfigState,
 * chosen by the mode given at construction: a title with a summary line, or the label of the start
 * button. Callers invoke the instance inside a composable to emit that part.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors

// Mode 0 draws the list header, any other mode the label of the start button.
class BatchConfigureContent(
    private val state: BatchConfigState,
    private val mode: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(stringResource(R.string.batch_configure_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    // The summary resource gets three arguments: the document count, the format of
                    // the first document only, and the current target; first() needs at least one
                    // document in state.documents.
                    Text(
                        stringResource(
                            R.string.batch_configure_summary,
                            state.documents.size,
                            state.documents.first().format.displayName,
                            state.targetFormat.displayName,
                        ),
                        color = AppColors.SecondaryText,
                        fontSize = 14.sp,
                    )
                }
            }
            else -> {
                // The label switches on whether the chosen target format is still among the
                // formats commonTargetFormats returns, so it follows changes to both the selection
                // and the target.
                Text(
                    if (state.commonTargetFormats().contains(state.targetFormat)) {
                        "选择文件夹并开始批量转换"
                    } else {
                        "所选文件没有共同的目标格式"
                    },
                    fontSize = 16.sp,
                )
            }
        }
    }
}
