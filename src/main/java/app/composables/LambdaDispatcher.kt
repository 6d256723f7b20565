/*
 * Bundles many unrelated two-argument callbacks into one Function2, with an integer selector fixed
 * at construction choosing the behaviour on every call. invoke itself handles saving navigation
 * state, folds over coroutine context elements and list item keys. Any selector it does not match,
 * including 1 and 2, is treated as composable content: it goes through the (Composer, Int) form of
 * the content lambda into Content, which switches on the same selector to emit a screen, text or
 * icon. Arguments arrive as Any? and are cast in each case, so passing the wrong types throws a
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.conversion.ui.ElleZoApp
import app.picker.SelectedDocument
import theme.AppColors
import com.ellezo.app.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

/**
 * Two-argument lambdas chosen by [selector]: saving the navigation state, folds over a
 * coroutine context, list item keys and the content of several screens.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class LambdaDispatcher(private val selector: Int) : Function2<Any?, Any?, Any?> {

    // Composable content is run through its compiled (Composer, Int) form.
    private val content: @Composable () -> Unit = { Content() }

    /**
     * Each branch casts p1 and p2 to the types its caller passes. Branches that cast a value
     * without using it still fail at once on an unexpected argument type.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val result = when (selector) {
            // Saver: p1 is the SaverScope, p2 the controller whose state is saved
            0 -> (p2 as NavController).saveState()
            // Fold step that ignores the element and passes the Boolean accumulator through
            // unchanged.
            3 -> {
                p2 as CoroutineContext.Element
                p1 as Boolean
            }
            // Fold step that adds each element to the accumulated context, where plus replaces any
            // existing element with the same key.
            4, 5 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            6 -> p1 == p2
            // Counts elements. A fold starting from 0 over a context of three elements yields 3.
            7 -> {
                p2 as CoroutineContext.Element
                (p1 as Int) + 1
            }
            // Counts thread context elements, or yields the single one when the count is 0
            8 -> {
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // After the first match the accumulator is that element, not an Int, so it
                    // counts as 1. Starting from 0, one thread context element yields the element
                    // itself, two yield 2 and three yield 3.
                    val count = p1 as? Int ?: 1
                    if (count == 0) element else count + 1
                } else {
                    // Elements that are not thread context elements leave the accumulator as it
                    // is.
                    p1
                }
            }
            9 -> {
                val found = p1 as ThreadContextElement<*>?
                val element = p2 as CoroutineContext.Element
                // Keeps the first thread context element found, since later ones are skipped once
                // found is non-null.
                found ?: element as? ThreadContextElement<*>
            }
            10 -> {
                val state = p1 as ThreadState
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Each thread context element updates the thread for the state's context, and
                    // the value it returns is stored with the element. The same state object is
                    // returned so the fold keeps appending to it.
                    state.append(element, element.updateThreadContext(state.context))
                }
                state
            }
            // List key: p1 is the index
            11 -> {
                p1 as Int
                // The document's URI string is used as the item key, so two documents with equal
                // URIs get equal keys.
                val document = p2 as SelectedDocument
                document.uri.toString()
            }
            else -> {
                (content as androidx.compose.runtime.internal.ComposableLambda)(p1 as Composer, p2 as Int)
                // Content calls produce nothing, yet Function2 still has to return a value.
                Unit
            }
        }
        return result
    }

    @Composable
    private fun Content() {
        // Selectors without a branch here, such as 19 or 20, fall through to the back-arrow icon
        // at the end.
        when (selector) {
            1 ->
                ElleZoApp()
            // Same root content as selector 1, wrapped in the app theme.
            2 ->
                AppColors.AppTheme { ElleZoApp() }
            15 ->
                Text(
                    text = "已内置就绪",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            16 ->
                Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回")
            // Selectors 17 and 27 draw the same tinted add icon, 22dp in size with 9dp of padding
            // on each side.
            17, 27 ->
                Icon(imageVector = Icons.Outlined.Add, contentDescription = null, modifier = Modifier.padding(9.dp).size(22.dp), tint = MaterialTheme.colorScheme.onPrimary)
            // Empty-state placeholder with a rounded primary tile holding a large add icon, above
            // a heading and a secondary-coloured hint written as fixed text.
            18 -> Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 30.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Surface(shape = RoundedCornerShape(12.dp), color = AppColors.Primary) {
                    Icon(imageVector = Icons.Outlined.Add, contentDescription = null, modifier = Modifier.padding(18.dp).size(52.dp), tint = MaterialTheme.colorScheme.onPrimary)
                }
                Text("选择多个文件", fontSize = 18.sp, fontWeight = FontWeight.Medium)
                Text("图片 · 视频 · 音频（需同一类）", color = AppColors.TextSecondary, fontSize = 13.sp)
            }
            21 ->
                Text(stringResource(R.string.save_changes))
            22 ->
                Text(stringResource(R.string.common_continue))
            23 ->
                Text(stringResource(R.string.start_now))
            26 ->
                Icon(imageVector = Icons.Outlined.Settings, contentDescription = stringResource(R.string.ui_home_desc_settings), tint = AppColors.Primary)
            // Same layout as selector 18, but with 34dp of vertical padding and a heading and hint
            // taken from string resources.
            28 -> Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 34.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Surface(shape = RoundedCornerShape(12.dp), color = AppColors.Primary) {
                    Icon(imageVector = Icons.Outlined.Add, contentDescription = null, modifier = Modifier.padding(18.dp).size(52.dp), tint = MaterialTheme.colorScheme.onPrimary)
                }
                Text(stringResource(R.string.ui_rename_multi_empty_heading), fontSize = 18.sp, fontWeight = FontWeight.Medium)
                Text(stringResource(R.string.ui_rename_multi_empty_hint), color = AppColors.TextSecondary, fontSize = 13.sp)
            }
            else ->
                Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.ui_common_desc_back))
        }
    }
}
