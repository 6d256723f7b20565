/*
 * Supplies three lambda bodies chosen by `kind`, each casting its untyped constructor fields to
 * what that kind needs. Kind 0 computes a content transform for a navigation change. It reads the
 * entry list from `sizeProvider` and keeps z-indices in the slot map `provider`, so repeated calls
 * build on earlier values. Kind 1 adds the list column's rows to a LazyListScope in a fixed order.
 * Kind 2 adds the PDF configuration rows, also in a fixed order.
 */
package app.composables

import app.ui.compose.asComposable

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import app.conversion.ui.BatchScreenItemLambdas
import app.conversion.ui.ConversionItemLambda
import app.conversion.ui.HistorySelectAllContent
import app.conversion.ui.ListContentTypes
import app.conversion.ui.ListVisibility
import app.conversion.ui.PdfCropDraft
import app.conversion.ui.PreviewComposables
import app.conversion.ui.ScreenItemLambda
import app.convert.ListItemKeys
import app.repository.ItemIndexer
import app.ui.actions.ComposeScreenLambda
import app.ui.compose.ScreenItemContent

/**
 * Lambda bodies selected by [kind]:
 *  - 0 builds the content transform between two back stack entries and keeps a z-index per
 *    entry in [provider],
 *  - 1 fills the list column,
 *  - 2 fills the PDF configuration list.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContentBuilder(
    private val kind: Int,
    private val provider: Any,
    private val visibility: Any,
    private val primary: Any,
    private val secondary: Any,
    private val animator: Any,
    private val sizeProvider: Any,
    private val stateHolder: MutableState<*>
) : Function1<Any?, Any?> {
    /**
     * Kind 0 returns a ContentTransform. Kinds 1 and 2 add rows to the given scope and return
     * Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val transition = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            val zIndices = provider as navigation.FloatSlotMap<String>
            // Only entries present in the list held by sizeProvider get animated transforms. Any
            // other initial entry falls through to no animation.
            if (((sizeProvider as State<*>).value as List<*>).contains(transition.initialState)) {
                val currentRoute = transition.initialState.id
                val current = zIndices.slotOf(currentRoute)
                // An unseen initial entry is stored with z-index 0 first, so later lookups of that
                // id find it.
                var value = if (current >= 0) {
                    zIndices.values[current]
                } else {
                    zIndices.put(currentRoute, 0f)
                    0f
                }
                // The index moves forward by 1, or by -1 when the navigator's pop flag or
                // stateHolder is set. For example, from "a" at 2, going forward to "b" stores 3.
                // Popping from "b" at 3 back to "a" stores 2 again. A same-id transition keeps its
                // value.
                if (transition.targetState.id != currentRoute) {
                    value += if (!((visibility as navigation.NavigatorPopState).isPop.value as Boolean) && !(stateHolder.value as Boolean)) 1f else -1f
                }
                // The target's index is written before the transform is built, so the next
                // transition from that entry starts from it.
                zIndices.put(transition.targetState.id, value)
                // The enter, exit and size lambdas each receive the same transition scope. The
                // size lambda may return null.
                ContentTransform(
                    targetContentEnter = (primary as (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?).invoke(transition) as EnterTransition,
                    initialContentExit = (secondary as (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?).invoke(transition) as ExitTransition,
                    targetContentZIndex = value,
                    sizeTransform = (animator as (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?).invoke(transition) as SizeTransform?
                )
            } else {
                // Entries outside the list switch with no enter or exit animation.
                EnterTransition.None togetherWith ExitTransition.None
            }
        }
        1 -> {
            val rowItems = p1 as LazyListScope
            val tasks = provider as List<*>
            val selectedTasks = visibility as ArrayList<*>
            // This first row is added in every case, including an empty list.
            rowItems.item(
                content = composableLambdaInstance(
                    -2112905910,
                    true,
                    ScreenItemLambda(
                        tasks,
                        primary as Function1<*, *>,
                        secondary as Function0<*>,
                        stateHolder,
                        animator as MutableState<*>
                    )
                ).asComposable<@Composable LazyItemScope.() -> Unit>()
            )
            // An empty task list shows only the empty content after the first row. The header and
            // task rows are then skipped.
            if (tasks.isEmpty()) {
                rowItems.item(content = HistorySelectAllContent.emptyContent)
            } else {
                // The selected-tasks row needs both a visible state and at least one selected
                // task.
                if (ListVisibility.isVisible(stateHolder) && selectedTasks.isNotEmpty()) {
                    rowItems.item(
                        content = composableLambdaInstance(
                            -1407678455,
                            true,
                            ConversionItemLambda(selectedTasks, animator as MutableState<*>, 0)
                        ).asComposable<@Composable LazyItemScope.() -> Unit>()
                    )
                }
                rowItems.item(content = HistorySelectAllContent.headerContent)
                // Adds one row per task, with a key and content type derived from the same task
                // list. Rows stay tied to their task when the list changes.
                rowItems.items(
                    tasks.size,
                    ListItemKeys(4, ItemIndexer(17), tasks),
                    ListContentTypes(tasks, 2),
                    composableLambdaInstance(
                        802480018,
                        true,
                        BatchScreenItemLambdas(tasks, stateHolder, animator as MutableState<*>, sizeProvider as MutableState<*>, 0)
                    ).asComposable<@Composable LazyItemScope.(Int) -> Unit>()
                )
            }
            Unit
        }
        else -> {
            val rowItems = p1 as LazyListScope
            val item = provider as PdfCropDraft
            // The PDF rows are always added in this order: the draft row, the state-driven row,
            // the launcher row, and the trailing content. All four are added each time.
            rowItems.item(
                content = composableLambdaInstance(1061588985, true, ScreenItemContent(item, 12))
                   .asComposable<@Composable LazyItemScope.() -> Unit>()
            )
            rowItems.item(
                content = composableLambdaInstance(
                    -1685214672,
                    true,
                    ScreenItemLambda(
                        visibility as Function4<*, *, *, *, *>,
                        stateHolder,
                        primary as MutableState<*>,
                        secondary as MutableState<*>,
                        animator as MutableState<*>,
                        3
                    )
                ).asComposable<@Composable LazyItemScope.() -> Unit>()
            )
            rowItems.item(
                content = composableLambdaInstance(458269489, true, ComposeScreenLambda(17, sizeProvider as ActivityResultLauncher<*>, item))
                   .asComposable<@Composable LazyItemScope.() -> Unit>()
            )
            rowItems.item(content = PreviewComposables.trailingContent)
            Unit
        }
    }
}
