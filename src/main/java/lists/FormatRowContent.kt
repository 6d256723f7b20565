package lists

import app.conversion.ui.LazyItemsContent
import app.tools.ToolGroup
import app.ui.compose.asComposable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** The file sheet's row of target formats: one card per format, a tap hands the format to [onSelect]. */
class FormatRowContent(
    private val kind: Int,
    private val capabilities: ToolGroup,
    private val onSelect: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val formats = capabilities.targetFormats
        scope.items(formats.size, itemContent = LazyItemsContent(formats, onSelect, 0).asComposable<@Composable LazyItemScope.(Int) -> Unit>())
    }
}
