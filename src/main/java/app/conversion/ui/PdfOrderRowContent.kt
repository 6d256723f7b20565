/*
 * Draws one row of a reorderable PDF list as a composable lambda object. The row shows a one-based
 * position number, a document icon, a title and subtitle, and three icon buttons. It keeps no
 * state of its own: the caller passes a flag that enables or disables each button. Each button's
 * click handler is built from the row's index, a fixed per-button constant and the caller's
 * callback.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * 单个 PDF 排序行(序号 + 图标 + 标题/副标题 + 上/下移按钮 + 删除按钮)。
 */
class PdfOrderRowContent(
    val index: Int,
    val onMove: Function2<*, *, Unit>,
    val canMoveUp: Boolean,
    val canMoveDown: Boolean,
    val onRemove: Function1<*, Unit>,
    val canRemove: Boolean,
    val title: String,
    val subtitle: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // index is zero-based, so index 0 is shown as "1".
            Text("${index + 1}", modifier = Modifier.padding(horizontal = 8.dp), color = AppColors.textSecondary)
            Icon(Icons.Outlined.Description, contentDescription = null, modifier = Modifier.size(22.dp))
            Spacer(Modifier.size(10.dp))
            // weight(1f) gives the text column all the width left after the fixed-size items,
            // which keeps the three buttons at the row's end; only the title is clipped to one
            // line with an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    subtitle, fontSize = 12.sp,
                    color = AppColors.textSecondary
                )
            }
            // The handler is remembered with onMove and index as keys, so it is reused across
            // recompositions. After a reorder changes this row's index, a new handler is built,
            // which keeps a handler from acting on the old position.
            IconButton(
                onClick = remember(onMove, index) { MoveClickHandler(index, 1, onMove) },
                enabled = canMoveUp,
                content = IconButtonContents.moveUpContent
            )
            // Same callback and keys as the previous button; only the constant passed to the
            // handler differs.
            IconButton(
                onClick = remember(onMove, index) { MoveClickHandler(index, 2, onMove) },
                enabled = canMoveDown,
                content = IconButtonContents.moveDownContent
            )
            // The remove handler is keyed on onRemove and index, so it is rebuilt when either one
            // changes.
            IconButton(
                onClick = remember(onRemove, index) { IndexClickHandler(index, 7, onRemove) },
                enabled = canRemove,
                content = IconButtonContents.removeContent
            )
        }
    }
}
