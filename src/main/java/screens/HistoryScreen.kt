package screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.conversion.ui.HistoryActionSheet
import app.conversion.ui.HistoryRow
import app.conversion.ui.HistorySelectAllContent
import app.conversion.ui.ScreenLambda
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.launch
import theme.AppColors

/**
 * The history list, newest first. A long press starts selection mode, in which only finished tasks
 * can be selected; the selection can be deleted. "Clear finished" removes every finished task and
 * keeps the pending and running ones. A tap on a task opens its action sheet (open, share).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HistoryScreen() {
    val context = LocalContext.current
    val app = context.applicationContext as ElleZoApplication
    val tasks by app.taskRepository.tasks.collectAsState(emptyList())
    val finished = tasks.filter { it.status != ConversionStatus.PENDING && it.status != ConversionStatus.RUNNING }
    val selectionMode = remember { mutableStateOf(false) }
    val selection = remember { mutableStateOf<Set<ConversionTask>>(emptySet()) }
    val sheetTask = remember { mutableStateOf<ConversionTask?>(null) }
    val scope = rememberCoroutineScope()
    val dao = app.database.conversionDao()

    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item("history-title") { ScreenLambda(9)(this) }
        if (tasks.isEmpty()) {
            item("history-empty") { ScreenLambda(13)(this) }
        } else {
            item("history-actions") {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    if (selectionMode.value) {
                        HistorySelectAllContent(finished, selection)
                        TextButton(
                            onClick = {
                                val ids = selection.value.map { it.id }
                                selection.value = emptySet()
                                selectionMode.value = false
                                if (ids.isNotEmpty()) scope.launch { dao.deleteFinishedByIds(ids) }
                            },
                            enabled = selection.value.isNotEmpty(),
                        ) { Text(stringResource(R.string.history_delete_selected, selection.value.size)) }
                        TextButton(onClick = {
                            selectionMode.value = false
                            selection.value = emptySet()
                        }) { Text(stringResource(R.string.history_exit_selection), color = AppColors.Accent) }
                    } else {
                        ScreenLambda(17)(this)
                        TextButton(
                            onClick = { scope.launch { dao.clearFinished() } },
                            enabled = finished.isNotEmpty(),
                        ) { Text(stringResource(R.string.history_clear_finished)) }
                    }
                }
            }
            items(tasks, key = { it.id }) { task ->
                HistoryRow(
                    task = task,
                    selectable = selectionMode.value,
                    checked = task in selection.value,
                    onSelected = {
                        selection.value = if (task in selection.value) selection.value - task else selection.value + task
                    },
                    onLongClick = {
                        selectionMode.value = true
                        if (task in finished) selection.value = selection.value + task
                    },
                    onClick = { sheetTask.value = task },
                )
            }
        }
    }

    sheetTask.value?.let { task ->
        ModalBottomSheet(onDismissRequest = { sheetTask.value = null }) {
            HistoryActionSheet(
                task = task,
                tasks = tasks,
                onOpen = { sheetTask.value = null; openOutput(context, task, Intent.ACTION_VIEW) },
                onShare = { sheetTask.value = null; openOutput(context, task, Intent.ACTION_SEND) },
                onRefresh = { sheetTask.value = null },
                onDelete = {
                    sheetTask.value = null
                    if (task in finished) scope.launch { dao.deleteFinishedByIds(listOf(task.id)) }
                },
            )
        }
    }
}

/** Opens or shares the task's output with another app; a task without output does nothing. */
private fun openOutput(context: Context, task: ConversionTask, action: String) {
    val uri = Uri.parse(task.outputUri ?: task.payload.outputUri ?: return)
    val intent = Intent(action).apply {
        if (action == Intent.ACTION_SEND) {
            putExtra(Intent.EXTRA_STREAM, uri)
            type = task.targetFormat.mimeType
        } else {
            setDataAndType(uri, task.targetFormat.mimeType)
        }
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(if (action == Intent.ACTION_SEND) Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) else intent)
}
