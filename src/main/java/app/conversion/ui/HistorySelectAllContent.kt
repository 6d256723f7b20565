/*
 * Provides the select-all toggle for the history list, plus two fixed list-item lambdas. The
 * toggle writes to a MutableState selection set that the caller also holds, so any change is
 * visible to the caller.
 */
package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import theme.AppColors

import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask

/** Select all / deselect all text button. */
@Composable
internal fun LazyItemScope.HistorySelectAllContent(
    tasks: List<ConversionTask>,
    selection: MutableState<Set<ConversionTask>>,
) {
    // The toggle compares sizes only. With 3 tasks and 2 selected, a tap selects all 3; with all 3
    // selected, a tap clears the selection.
    TextButton(onClick = {
        selection.value = if (selection.value.size == tasks.size) {
            emptySet()
        } else {
            tasks.toSet()
        }
    }) {
        // The label uses the same size check as the click handler, so it reads "deselect all"
        // exactly when a tap would clear the selection.
        Text(
            text = stringResource(
                if (selection.value.size == tasks.size) R.string.action_deselect_all
                else R.string.action_select_all,
            ),
            color = AppColors.Primary,
        )
    }
}

/** The history list's fixed items: the empty state and the heading above the task rows. */
object HistorySelectAllContent {
    /**
     * Each lambda is created once for the object and delegates to a ScreenLambda built with a
     * fixed key.
     */
    val emptyContent: @Composable LazyItemScope.() -> Unit = { ScreenLambda(13)(this) }

    val headerContent: @Composable LazyItemScope.() -> Unit = { ScreenLambda(17)(this) }
}
