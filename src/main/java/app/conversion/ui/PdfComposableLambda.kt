/*
 * Supplies many small pieces of Compose UI through one function object, choosing which piece to
 * draw by the constructor's index. Callers that hold a three-argument function (scope, composer,
 * changed) reach the content lambda through it. Composable callers invoke it with or without a
 * scope. Every path ends in the when block of invoke(scope), so each instance always draws the
 * same piece. The scope argument only picks an overload and is never read inside the branches.
 */
package app.conversion.ui

import app.ui.compose.asComposable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors

// Composable bodies used by the PDF and task center screens, picked by index.
// The scope is a LazyItemScope for list items and a RowScope for button contents.
class PdfComposableLambda(private val index: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * As a compiled composable lambda (scope, composer, changed), as PreviewComposables and
     * ContentHolder hold it: the branch of [index] with the caller's composer.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as androidx.compose.runtime.internal.ComposableLambda)(scope, composer as androidx.compose.runtime.Composer, changed as Int)
        // The function type needs an Any? result, so it returns Unit; the UI is emitted by the
        // content call above, not returned.
        return Unit
    }

    /**
     * A null scope is replaced with Unit so the non-null invoke(scope: Any) overload is chosen,
     * and a scope-less call still draws this index's branch.
     */
    private val content: @Composable (Any?) -> Unit = { scope -> invoke(scope ?: Unit) }

    /** Called directly without a scope (a field label): the same branch. */
    @Composable operator fun invoke() = invoke(Unit)

    /**
     * The scope is never read, so a list item and a button content with the same index look the
     * same; any index not matched below, such as -1 or 19, falls to the else title.
     */
    @Composable fun invoke(scope: Any) {
        when (index) {
            0 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            1 -> {
                // This is muted 13sp helper text, the same style as branches 12 and 14, so the
                // three hints look alike.
                Text("\u539f\u6587\u4ef6\u4fdd\u6301\u4e0d\u53d8\uff0c\u5220\u9664\u540e\u751f\u6210\u65b0\u7684 PDF\u3002", color = AppColors.mutedText, fontSize = 13.sp)
            }
            2 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            // The icon, 4dp gap and label are emitted in this order with no wrapper, so the
            // caller's layout, for example a button's RowScope, sets how they line up.
            3 -> {
                Icon(Icons.Outlined.Refresh, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("\u987a\u65f6\u9488 90\u00B0")
            }
            4 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            // This uses the same icon, gap and label pattern as branch 3, with the delete icon, so
            // both buttons keep matching sizes.
            5 -> {
                Icon(Icons.Outlined.DeleteOutline, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("\u5220\u9664\u6240\u9009")
            }
            6 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            7 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            8 -> {
                // The card fills the width with 12dp rounded corners, and its inner content comes
                // from PreviewComposables.cardContent, converted by asComposable to a no-argument
                // composable.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = AppColors.cardBackground,
                    content = PreviewComposables.cardContent.asComposable<@Composable () -> Unit>()
                )
            }
            9 -> {
                // This message is read through stringResource, so it follows the app's string
                // resources, unlike the literal texts in branches 1, 3, 5, 12 and 14.
                Text(stringResource(R.string.error_need_at_least_two_pdfs), fontSize = 16.sp)
            }
            10 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            11 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            12 -> {
                Text("合并会保留原 PDF 页面的尺寸、文字和矢量内容。", color = AppColors.mutedText, fontSize = 13.sp)
            }
            13 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            14 -> {
                Text("示例 1-3, 5 会生成两个 PDF：第 1-3 页和第 5 页。", color = AppColors.mutedText, fontSize = 13.sp)
            }
            15 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            16 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            17 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            18 -> {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                
                }
            }
            else -> {
                // This is the default: the editor title at 28sp semibold, drawn for every index
                // that no branch above matches.
                Text(stringResource(R.string.pdf_editor_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
