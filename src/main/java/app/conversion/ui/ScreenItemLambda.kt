package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType
import app.ui.compose.asComposable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.actions2.DeferredAction
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask
import theme.AppColors

/**
 * A list item picked by [kind]. Kind 0 is the history list's header: its title, then in selection
 * mode "delete selected" (DeferredAction 22) and "done" (DeferredAction 16), otherwise "clear
 * finished" while there are tasks. Kind 3 holds the PDF crop screen's margin fields.
 */
class ScreenItemLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /** The history header: the [tasks], [onDelete] with a set of ids, [onClearFinished] and the selection state. */
    constructor(
        tasks: List<*>,
        onDelete: Function1<*, *>,
        onClearFinished: Function0<*>,
        selectionMode: MutableState<*>,
        selectedIds: MutableState<*>,
    ) : this(tasks, onDelete, onClearFinished, selectionMode, selectedIds, 0)

    /** Called as item content with the LazyItemScope, the composer and the change flags. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as ComposableLambda)(scope, composer as Composer, changed as Int)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private val content: @Composable LazyItemScope.() -> Unit = {
        val scope = this
        when (kind) {
            0 -> {
                val tasks = first as List<ConversionTask>
                val selectionMode = fourth as MutableState<Boolean>
                val selectedIds = fifth as MutableState<Set<String>>
                Column(Modifier.fillMaxWidth()) {
                    ScreenLambda(9)(scope)
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (selectionMode.value) {
                            TextButton(onClick = DeferredAction(22, second, selectedIds), enabled = selectedIds.value.isNotEmpty()) {
                                Text(stringResource(R.string.history_delete_selected, selectedIds.value.size))
                            }
                            TextButton(onClick = DeferredAction(16, selectionMode, selectedIds)) {
                                Text(stringResource(R.string.history_exit_selection), color = AppColors.Primary)
                            }
                        } else if (tasks.isNotEmpty()) {
                            // Pending and running tasks stay; the button is off while only those are left.
                            TextButton(
                                onClick = third as () -> Unit,
                                enabled = tasks.any { it.isFinished },
                            ) { Text(stringResource(R.string.history_clear_finished)) }
                        }
                    }
                }
            }
            // Kind 3: the crop margins in points, left, top, right and bottom; each field hands all
            // four to the callback.
            else -> {
                val onChange = first as (Float, Float, Float, Float) -> Unit
                val left = second as MutableState<Float>
                val top = third as MutableState<Float>
                val right = fourth as MutableState<Float>
                val bottom = fifth as MutableState<Float>
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SectionTitle(stringResource(R.string.crop_margins_points))
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        MarginField(left, PreviewComposables.content18, remember(onChange) { FourFloatStateUpdater(onChange, left, top, right, bottom, 0) })
                        MarginField(top, PreviewComposables.content19, remember(onChange) { FourFloatStateUpdater(onChange, top, left, right, bottom, 1) })
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        MarginField(right, PreviewComposables.content20, remember(onChange) { FourFloatStateUpdater(onChange, right, left, top, bottom, 2) })
                        MarginField(bottom, PreviewComposables.content21, remember(onChange) { FourFloatStateUpdater(onChange, bottom, left, top, right, 3) })
                    }
                }
            }
        }
    }
}

/** One crop margin: its points (a whole number shows without decimals), labelled by [label]; the typed text goes to [onValue]. */
@Composable
private fun RowScope.MarginField(value: MutableState<Float>, label: Any, onValue: (String) -> Unit) {
    val points = value.value
    OutlinedTextField(
        value = if (points % 1f == 0f) points.toInt().toString() else points.toString(),
        onValueChange = onValue,
        modifier = Modifier.weight(1f),
        label = label.asComposable<@Composable () -> Unit>(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
    )
}
