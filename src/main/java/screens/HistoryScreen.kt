package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.composables.ScreenContentBuilder
import app.conversion.ui.AppViewModel
import app.conversion.ui.HistoryActionSheet
import app.ui.compose.asComposable
import app.util2.ConversionUtils
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.launch

/**
 * The history: the list is ScreenContentBuilder's kind 1 over the tasks, newest first, and one
 * state: the selection mode, the selected task ids and the task whose action sheet is open.
 * Deleting keeps pending and running tasks (the DAO deletes finished ones only). The action sheet
 * opens, shares, converts again or deletes its task.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HistoryScreen(viewModel: AppViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val app = context.applicationContext as ElleZoApplication
    val tasks by app.taskRepository.tasks.collectAsState(emptyList())
    val finished = tasks.filterTo(ArrayList()) { it.status != ConversionStatus.PENDING && it.status != ConversionStatus.RUNNING }
    val selectionMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val sheetTask = remember { mutableStateOf<ConversionTask?>(null) }
    val scope = rememberCoroutineScope()
    val dao = app.database.conversionDao()
    val onDelete: (Any?) -> Unit = { ids -> scope.launch { dao.deleteFinishedByIds((ids as Set<*>).map { it as String }) } }
    val onClearFinished: () -> Unit = { scope.launch { dao.clearFinished() } }

    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = ScreenContentBuilder(1, tasks, finished, onDelete, onClearFinished, selectedIds, sheetTask, selectionMode)
            .asComposable<LazyListScope.() -> Unit>(),
    )

    sheetTask.value?.let { task ->
        ModalBottomSheet(onDismissRequest = { sheetTask.value = null }) {
            HistoryActionSheet(
                task = task,
                tasks = tasks,
                onOpen = { sheetTask.value = null; ConversionUtils.openResult(context, task) },
                onShare = { sheetTask.value = null; ConversionUtils.shareResults(context, task) },
                // Converting again opens a single conversion on the convert screen with its settings.
                onRefresh = {
                    sheetTask.value = null
                    if (viewModel.openTask(task)) navController.navigate("convert")
                },
                onDelete = { sheetTask.value = null; onDelete(setOf(task.id)) },
            )
        }
    }
}
