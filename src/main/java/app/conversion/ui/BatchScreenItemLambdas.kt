package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import com.ellezo.app.domain.model.ConversionTask

/**
 * Row [index] of the history list: the task's row. A long press turns [selectionMode] on and, for
 * a finished task, adds its id to [selectedIds]; in selection mode a tap on a finished task adds or
 * removes its id, otherwise a tap puts the task in [sheetTask], which opens its action sheet.
 */
class BatchScreenItemLambdas(
    val tasks: List<*>,
    val selectionMode: MutableState<*>,
    val selectedIds: MutableState<*>,
    val sheetTask: MutableState<*>,
    val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /** Called as item content with the LazyItemScope, the row's index, the composer and the change flags. */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        (content as ComposableLambda)(scope, index, composer as Composer, changed as Int)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val task = tasks[index] as ConversionTask
        val mode = selectionMode as MutableState<Boolean>
        val ids = selectedIds as MutableState<Set<String>>
        val finished = task.isFinished
        val open = remember(task) { ActionWithTarget(1, task, sheetTask) }
        HistoryRow(
            task = task,
            selectable = mode.value,
            checked = task.id in ids.value,
            onSelected = { ids.value = if (task.id in ids.value) ids.value - task.id else ids.value + task.id },
            onLongClick = {
                mode.value = true
                if (finished) ids.value = ids.value + task.id
            },
            onClick = { open() },
        )
    }
}
