package app.conversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R
import functions.ValueCallback

/*
 * The actions as the compiled lambdas build them from what they captured, whose types they know
 * only as Function1<*, *>.
 */

@Suppress("UNCHECKED_CAST")
fun ClearStateAction(callback: Function1<*, *>, text: MutableState<*>, selected: MutableState<*>, kind: Int): ClearStateAction =
    ClearStateAction(callback as? ValueCallback ?: ValueCallback { (callback as (Any?) -> Any?)(it) }, text, selected, kind)

@Suppress("UNCHECKED_CAST")
fun TypeSelectAction(callback: Function1<*, *>, value: Any?, kind: Int): TypeSelectAction =
    TypeSelectAction(callback as (Any?) -> Unit, value, kind)

/** Button labels the compiled dialogs hand to their buttons. */
object ButtonContent {
    /** The save-preset dialog's confirm button. */
    val label: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save_changes)) }
}
