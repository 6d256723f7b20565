/*
 * Lays out the action sheet for one history task. A header shows the source name, the source and
 * target format names with the task's status label, and the engine actually used when the task has
 * one. Four action rows follow below it. Each row only forwards its click to the callback the
 * caller passed in, and the sheet keeps no state of its own. The tasks list matters here only as a
 * gate: the open and share rows are enabled only when it is non-empty.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.AppColors

import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask

/** Per-task action sheet: open / share / refresh / delete. */
@Composable
internal fun HistoryActionSheet(
    task: ConversionTask,
    tasks: List<ConversionTask>,
    onOpen: () -> Unit,
    onShare: () -> Unit,
    onRefresh: () -> Unit,
    onDelete: () -> Unit,
) {
    // Navigation-bar padding keeps the bottom action rows clear of the system navigation bar. The
    // 4dp spacing applies to the header lines and to the action rows alike.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 文件名
        Text(
            text = task.sourceName,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // 格式信息
        Text(
            text = "${task.sourceFormat.displayName} → ${task.targetFormat.displayName} · ${historyStatusLabel(task)}",
            color = AppColors.TextSecondary,
            fontSize = 13.sp,
        )
        // 实际引擎
        task.actualEngine?.let { engine ->
            Text(
                text = stringResource(R.string.actual_engine, engine.displayName),
                color = AppColors.TextSecondary,
                fontSize = 12.sp,
            )
        }

        // This spacer combines with the 4dp arrangement spacing, so the gap between the header and
        // the first action row is 16dp in total.
        Spacer(Modifier.height(8.dp))

        // 操作按钮
        actionRow(
            icon = Icons.AutoMirrored.Outlined.OpenInNew,
            label = stringResource(R.string.action_open),
            enabled = tasks.isNotEmpty(),
            onClick = onOpen,
        )
        // Share uses the same gate as open. With an empty tasks list both rows are disabled, even
        // though a task is still shown in the header.
        actionRow(
            icon = Icons.Outlined.Share,
            label = stringResource(R.string.action_share),
            enabled = tasks.isNotEmpty(),
            onClick = onShare,
        )
        // Refresh passes no enabled value, so its state depends on actionRow's own default and
        // never on the tasks list.
        actionRow(
            icon = Icons.Outlined.Refresh,
            label = stringResource(R.string.action_refresh),
            onClick = onRefresh,
        )
        // Delete is tinted with the secondary text colour, which sets it apart from the other
        // rows. Like refresh, it is not gated on the tasks list.
        actionRow(
            icon = Icons.Outlined.DeleteOutline,
            label = stringResource(R.string.action_delete),
            tint = AppColors.TextSecondary,
            onClick = onDelete,
        )
    }
}
