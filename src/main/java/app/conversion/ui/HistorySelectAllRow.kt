package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.res.stringResource
import app.ui.actions2.DeferredAction
import com.ellezo.app.R
import theme.AppColors

/**
 * ConversionItemLambda's kind 0, under the name the history list builds it by: the select-all row
 * over the finished [tasks] and the ids in [selectedIds] (the PDF merge row is the class's kind 2).
 */
internal fun ConversionItemLambda(tasks: List<*>, selectedIds: MutableState<*>, kind: Int): Any = HistorySelectAllRow(tasks, selectedIds)

/**
 * Select all / deselect all: when as many ids are selected as there are finished tasks, a tap
 * clears the selection, otherwise it selects every finished task (DeferredAction 15); the label
 * names what the next tap does.
 */
internal class HistorySelectAllRow(
    private val tasks: List<*>,
    private val selectedIds: MutableState<*>,
) : (Any?, Any?, Any?) -> Any? {
    /** Called as item content with the LazyItemScope, the composer and the change flags. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as ComposableLambda)(scope, composer as Composer, changed as Int)
        return Unit
    }

    private val content: @Composable LazyItemScope.() -> Unit = {
        val all = (selectedIds.value as Set<*>).size == tasks.size
        TextButton(onClick = DeferredAction(15, tasks, selectedIds)) {
            Text(
                text = stringResource(if (all) R.string.action_deselect_all else R.string.action_select_all),
                color = AppColors.Primary,
            )
        }
    }
}
