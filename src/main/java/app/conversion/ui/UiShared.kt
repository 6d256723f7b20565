/*
 * Shared Compose building blocks for the conversion screens: cards, rows, headers and buttons
 * styled from AppColors, plus two plain formatting helpers. The composables hold no state of their
 * own and take their text and callbacks from the caller. A card or row becomes clickable only when
 * a callback is passed. Text needed outside composition is read through AppContextHolder.context,
 * and each such read falls back to a built-in literal when that context is null. HistoryRow ties
 * the helpers together: it calls historyStatusLabel, which calls formatFileSize for completed
 * tasks.
 */
package app.conversion.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircleOutline
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import appcontext.AppContextHolder
import theme.AppColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Four bottom-level destinations, in display order, each built from a string key, a string
 * resource id and an outlined icon.
 */
internal val navItems = listOf(
    NavItem("home", R.string.home, Icons.Outlined.Home),
    NavItem("tasks", R.string.tasks, Icons.Outlined.Sync),
    NavItem("history", R.string.history, Icons.Outlined.History),
    NavItem("settings", R.string.settings, Icons.Outlined.Settings)
)

@Composable
internal fun FileCard(name: String, details: String) {
    // Renders a fixed sample layout: apart from name and details, the badge, close icon, progress
    // fill and footer text are constant.
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppColors.Surface, border = BorderStroke(1.dp, AppColors.Stroke)) {
        Column(Modifier.padding(13.dp), verticalArrangement = Arrangement.spacedBy(9.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(Modifier.size(42.dp), shape = RoundedCornerShape(8.dp), color = Color(0xFF3A7BFF)) {
                    Text("IMG", color = Color.White, modifier = Modifier.padding(top = 10.dp), fontSize = 13.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                }
                // The weight lets the text column take all width left over after the 42dp badge
                // and the trailing icon, so a long name is ellipsized instead of pushing the icon
                // off the row.
                Column(Modifier.weight(1f).padding(horizontal = 11.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                    Text(details, color = AppColors.TextSecondary, fontSize = 12.sp)
                }
                Icon(Icons.Outlined.Close, null, tint = AppColors.TextSecondary)
            }
            // A 4dp track clipped to a pill shape, with an inner box that fills a fixed fraction
            // of the track's width.
            Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(99.dp)).background(AppColors.Stroke)) {
                Box(Modifier.fillMaxWidth(0.62f).fillMaxHeight().background(AppColors.Primary))
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                Icon(Icons.Outlined.CheckCircleOutline, null, Modifier.size(14.dp), tint = AppColors.Primary)
                Text("本地已选择", color = AppColors.Primary, fontSize = 12.sp)
            }
        }
    }
}

@Composable
internal fun SectionTitle(text: String) {
    Text(text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun FieldLabel(text: String) {
    Text(text, fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

@Composable
internal fun ToolCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    modifier: Modifier,
    onClick: (() -> Unit)?,
) {
    // The caller's modifier comes first, so its size or weight still applies when no click handler
    // is added.
    Card(
        modifier = modifier
            .then(
                if (onClick == null) {
                    Modifier
                } else {
                    // The spoken label is title alone when subtitle is blank, otherwise title and
                    // subtitle joined by a full-width comma, for example title "Merge" and
                    // subtitle "Combine files" give "Merge，Combine files".
                    Modifier
                        .clickable(onClick = onClick)
                        .actionSemantics(subtitle.takeIf(String::isNotBlank)?.let { "$title，$it" } ?: title)
                },
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.Surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, AppColors.Stroke),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(9.dp)) {
            Surface(
                Modifier.size(42.dp),
                shape = RoundedCornerShape(12.dp),
                color = AppColors.PrimarySoft,
            ) {
                Icon(
                    icon,
                    null,
                    Modifier.padding(9.dp),
                    tint = AppColors.Primary,
                )
            }
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = AppColors.TextSecondary, fontSize = 12.sp, maxLines = 2)
        }
    }
}

@Composable
internal fun SettingRow(title: String, value: String, onClick: (() -> Unit)? = null) {
    // With a null onClick the row gets no click handling and no extra accessibility label, so it
    // reads as plain text.
    val clickable = if (onClick == null) {
        Modifier
    } else {
        Modifier
            .clickable(onClick = onClick)
            .actionSemantics(value.takeIf { it.isNotBlank() }?.let { "$title，$it" } ?: title)
    }
    // clickable is applied before padding, so the 16dp padding is part of the touch target.
    Row(
        Modifier
            .fillMaxWidth()
            .then(clickable)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, fontWeight = FontWeight.Medium)
        Text(value, color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

@Composable
internal fun SettingsGroup(content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppColors.Surface, border = BorderStroke(1.dp, AppColors.Stroke)) {
        Column(content = content)
    }
}

@Composable
internal fun HistoryRow(
    task: ConversionTask,
    selectable: Boolean = false,
    checked: Boolean = false,
    onSelected: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    // active is true only for FAILED, CANCELLED and COMPLETED, meaning the task has finished. Only
    // finished tasks can be selected.
    val active = task.status != ConversionStatus.PENDING && task.status != ConversionStatus.RUNNING
    // Status word used in the row's spoken summary
    val statusText = when (task.status) {
        ConversionStatus.PENDING -> AppContextHolder.context?.getString(R.string.history_status_queued) ?: "排队中"
        // The resource is formatted with the progress value. The literal fallback appends it with
        // a percent sign, for example progress 40 gives a text ending in "40%".
        ConversionStatus.RUNNING -> AppContextHolder.context?.getString(R.string.history_status_running, task.progress)
            ?: "进行中 ${task.progress}%"
        ConversionStatus.FAILED -> AppContextHolder.context?.getString(R.string.history_status_failed) ?: "失败"
        ConversionStatus.CANCELLED -> AppContextHolder.context?.getString(R.string.history_status_cancelled) ?: "已取消"
        ConversionStatus.COMPLETED -> AppContextHolder.context?.getString(R.string.history_status_completed) ?: "已完成"
    }
    // Builds a single sentence from the file name, both format names and the status word. With no
    // context, the same pieces are joined in a fixed literal pattern.
    val description = AppContextHolder.context?.getString(
        R.string.history_task_summary,
        task.sourceName,
        task.sourceFormat.displayName,
        task.targetFormat.displayName,
        statusText,
    ) ?: "${task.sourceName}，${task.sourceFormat.displayName} 转为 ${task.targetFormat.displayName}，$statusText"
    // A long press always reaches onLongClick, even in selection mode and even for unfinished
    // tasks.
    val rowModifier = Modifier
        .fillMaxWidth()
        .combinedClickable(
            onLongClick = onLongClick,
            onClick = {
                if (selectable) {
                    // In selection mode a tap on an unfinished task does nothing, and onClick is
                    // never called while selectable is true.
                    if (active) onSelected()
                } else {
                    onClick()
                }
            },
        )
        .actionSemantics(description, historyStatusLabel(task))
        .padding(vertical = 8.dp)
    Row(
        rowModifier,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selectable) {
            // The checkbox repeats the active check that the row tap does, so tapping either one
            // behaves the same. It is disabled for pending and running tasks.
            Checkbox(
                checked = checked,
                onCheckedChange = { if (active) onSelected() },
                enabled = active,
                colors = CheckboxDefaults.colors(checkedColor = AppColors.Primary),
            )
        }
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = AppColors.Surface,
        ) {
            // The 48dp size comes before the top padding, so the box stays 48dp and the label sits
            // roughly in its vertical middle.
            Text(
                task.targetFormat.displayName,
                Modifier.size(48.dp).padding(top = 14.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                task.sourceName,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Produces text such as "PNG → PDF", and appends " · " plus the engine label only when
            // actualEngine is non-null.
            val detail = buildString {
                append("${task.sourceFormat.displayName} → ${task.targetFormat.displayName}")
                task.actualEngine?.let { append(" · ${it.displayName}") }
            }
            Text(detail, color = AppColors.TextSecondary, fontSize = 13.sp)
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // Shows a percent while running, the output size once completed, and a status word in
            // the other states.
            Text(historyStatusLabel(task), color = AppColors.TextSecondary, fontSize = 12.sp)
            // createdAt is read as epoch milliseconds. Only hour and minute in 24-hour form are
            // shown, so the date is not shown.
            Text(
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(task.createdAt)),
                color = AppColors.TextSecondary,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
internal fun EmptyState(title: String, subtitle: String) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 70.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Outlined.History, null, Modifier.size(32.dp), tint = AppColors.TextSecondary)
        Text(title, fontWeight = FontWeight.Medium)
        Text(subtitle, color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

@Composable
internal fun PdfConfigurationScaffold(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // The whole screen, header included, scrolls as one lazy list, and statusBarsPadding keeps the
    // first item below the status bar.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Items passed in content must not reuse this key, because a LazyColumn requires every
        // item key to be unique.
        item("pdf-config-header") {
            PdfConfigurationHeader(title, subtitle, onBack)
        }
        // content runs after the header item is added, so the caller's items always appear below
        // the header.
        content()
    }
}

@Composable
internal fun PdfOrderRow(
    index: Int,
    title: String,
    details: String,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    canRemove: Boolean,
    onMove: (Int, Int) -> Unit,
    onRemove: (Int) -> Unit,
) {
    Surface(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.Surface,
        border = BorderStroke(1.dp, AppColors.Stroke),
    ) {
        Row(
            Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // index is zero-based. It is shown one-based, so the first entry reads "1".
            Text("${index + 1}", fontWeight = FontWeight.Bold, modifier = Modifier.size(28.dp))
            Column(Modifier.weight(1f)) {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                Text(details, color = AppColors.TextSecondary, fontSize = 12.sp)
            }
            // onMove gets the index and a step of -1 or +1 rather than a target position. The
            // caller works out the bounds and reports them through canMoveUp and canMoveDown.
            TextButton(onClick = { onMove(index, -1) }, enabled = canMoveUp) { Text(stringResource(R.string.move_up)) }
            TextButton(onClick = { onMove(index, 1) }, enabled = canMoveDown) { Text(stringResource(R.string.move_down)) }
            // Removal passes only the index. Whether removal is allowed, for example when only one
            // item is left, is decided by the caller through canRemove.
            TextButton(onClick = { onRemove(index) }, enabled = canRemove) { Text(stringResource(R.string.remove)) }
        }
    }
}

@Composable
internal fun PrivacyFact(label: String) {
    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.CheckCircleOutline, null, Modifier.size(21.dp), tint = AppColors.Primary)
        Text(label, fontWeight = FontWeight.Medium)
    }
}

@Composable
internal fun PrivacyHint() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.Lock, null, Modifier.size(16.dp), tint = AppColors.TextSecondary)
        Spacer(Modifier.size(6.dp))
        Text(stringResource(R.string.privacy_hint), color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

@Composable
internal fun PrimaryPdfButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    // The button fills the width at a fixed 52dp height. When enabled is false it uses the
    // Material disabled colors instead of AppColors.Primary.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
        shape = RoundedCornerShape(12.dp),
    ) { Text(label) }
}

@Composable
internal fun EmptyPdfSelection(message: String) {
    // Fills all of the available space and centers one line of secondary text, for example when
    // nothing is selected.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(message, color = AppColors.TextSecondary)
    }
}

/**
 * Uses binary steps of 1024 and shows one decimal in the default locale, so the decimal separator
 * may be a comma. For example, 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
 */
internal fun formatFileSize(size: Long): String {
    return when {
        // Zero and negative sizes both read as unknown rather than "0 B".
        size <= 0L -> AppContextHolder.context?.getString(R.string.size_unknown) ?: "大小未知"
        // Sizes below 1024 are shown as whole bytes with no decimal.
        size < 1024L -> "$size B"
        size < 1024L * 1024L -> String.format(Locale.getDefault(), "%.1f KB", size / 1024.0)
        // The largest threshold, 1024 cubed, fits easily in a Long, and every size from there up
        // is shown in GB.
        size < 1024L * 1024L * 1024L -> String.format(Locale.getDefault(), "%.1f MB", size / (1024.0 * 1024.0))
        else -> String.format(Locale.getDefault(), "%.1f GB", size / (1024.0 * 1024.0 * 1024.0))
    }
}

/**
 * Gives the short, visible status text for a task row. It uses separate resources from the spoken
 * summary in HistoryRow.
 */
internal fun historyStatusLabel(task: ConversionTask): String {
    return when (task.status) {
        ConversionStatus.PENDING -> AppContextHolder.context?.getString(R.string.waiting_in_queue_short) ?: "排队中"
        // A running task shows only its progress number with a percent sign, with no localized
        // word, for example "40%".
        ConversionStatus.RUNNING -> "${task.progress}%"
        ConversionStatus.FAILED -> AppContextHolder.context?.getString(R.string.failed) ?: "失败"
        ConversionStatus.CANCELLED -> AppContextHolder.context?.getString(R.string.cancelled) ?: "已取消"
        // The output size is preferred and the source fileSize is used when outputSize is null. A
        // missing or zero size still reaches formatFileSize's unknown-size case.
        ConversionStatus.COMPLETED -> formatFileSize(task.outputSize ?: task.fileSize)
    }
}
