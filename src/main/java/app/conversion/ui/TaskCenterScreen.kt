/*
 * Renders the task center. With no groups it shows a centered title and an empty-state message;
 * otherwise it shows a scrolling list of one header per group followed by that group's task items.
 * TaskCard decides from the status whether a card reacts to taps and what screen readers hear.
 * Completed cards open, failed cards retry, and running cards expose no tap. The screen receives
 * the cancel, retry and open callbacks and hands them down with each group's tasks and the cards
 * map. ProgressBar draws a percentage as a filled track.
 */
package app.conversion.ui

import app.ui.compose.asComposable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.contextmenu.ContentBodyLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import format.taskCardLabel
import app.ui.compose.ComposeDestination
import app.ui.tasks.TaskCardModel
import app.ui.tasks.TaskGroup
import app.ui.tasks.TaskStatus
import theme.AppColors

@Composable
fun ProgressBar(percent: Int) {
    // The outer box is the full-width 6dp track in the stroke color; the inner box fills a
    // fraction of it in the primary color.
    Box(modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(AppColors.Stroke)) {
        // Percent is clamped to 0..100 before scaling, so 42 fills 0.42 of the track, 150 fills
        // all of it and -5 fills none.
        Box(modifier = Modifier.fillMaxWidth(percent.coerceIn(0, 100) / 100f).height(6.dp).clip(RoundedCornerShape(3.dp)).background(AppColors.Primary))
    }
}

/**
 * Draws one task as a rounded, bordered card whose tap and accessibility behavior follow its
 * status.
 */
@Composable
fun TaskCard(
    task: TaskCardModel,
    status: TaskStatus,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onOpen: () -> Unit,
) {
    // Only completed or failed cards respond to taps; a running card offers its cancel link
    // instead.
    val isActionable = status == TaskStatus.COMPLETED || status == TaskStatus.FAILED
    // The modifier is chosen per composition: a clickable with action semantics when actionable,
    // otherwise merged read-only semantics.
    Surface(
        modifier = Modifier.fillMaxWidth().then(
            if (isActionable) {
                Modifier.clickable {
                    // The callback is picked at tap time. COMPLETED calls onOpen, and FAILED, the
                    // only other actionable status, calls onRetry.
                    if (status == TaskStatus.COMPLETED) onOpen() else onRetry()
                }.actionSemantics(taskCardLabel(task, status))
            } else {
                // Running tasks are not clickable; read the whole card as one node
                Modifier.semantics(mergeDescendants = true) {
                    // This is the same label the clickable branch gives actionSemantics, so screen
                    // readers get matching text either way.
                    contentDescription = taskCardLabel(task, status)
                }
            }
        ),
        shape = RoundedCornerShape(14.dp),
        color = AppColors.surface,
        border = BorderStroke(1.dp, AppColors.Stroke)
    ) {
        // The card's body (ContentBodyLambda's task card): name, status, progress with speed and time left, the
        // cancel link while it runs, completion notes, the error.
        rememberComposableLambda(-23813778, true, ContentBodyLambda(task, status, onCancel, TASK_CARD_BODY)).asComposable<@Composable () -> Unit>()()
    }
}

/** ContentBodyLambda's kind for the task card's body (any kind past its other lambdas). */
private const val TASK_CARD_BODY = 7

/**
 * Lays out the list from groups. cards maps a String key to each display model; onCancel takes a
 * String, while retry and open take the model.
 */
@Composable
fun TaskCenterScreen(
    groups: List<TaskGroup>,
    cards: Map<String, TaskCardModel>,
    onCancel: (String) -> Unit,
    onRetry: (TaskCardModel) -> Unit,
    onOpen: (TaskCardModel) -> Unit,
) {
    // An empty groups list replaces the whole list with a centered title and message.
    if (groups.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.tab_tasks), fontSize = 17.sp, fontWeight = FontWeight.Medium)
                Text(stringResource(R.string.tasks_empty_message), color = AppColors.textSecondary, fontSize = 14.sp)
            }
        }
        // Returning here keeps the LazyColumn below from being composed when there is nothing to
        // list.
        return
    }
    // The list sits below the status bar, with 24dp horizontal and 20dp vertical padding and 14dp
    // between headers and items.
    LazyColumn(
        modifier = Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(24.dp, 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Headers follow the order of groups: the bucket's name and its task count, then one card
        // per task that has an entry in cards.
        groups.forEach { group ->
            item(content = ComposeDestination(group, 16).asComposable<@Composable LazyItemScope.() -> Unit>())
            // This adds one lazy item per task in the group, indexed 0 until group.tasks.size;
            // each item gets its index plus the group's tasks, cards and callbacks.
            items(
                group.tasks.size,
                itemContent = composableLambdaInstance(
                    802480018, true, ConversionTaskListItems(group.tasks, cards, group, onCancel, onRetry, onOpen),
                ).asComposable<@Composable LazyItemScope.(Int) -> Unit>(),
            )
        }
    }
}
