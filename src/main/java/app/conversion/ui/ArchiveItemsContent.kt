/*
 * Draws one card row of the archive document list, showing the row's position, a folder icon, the
 * document's name and its formatted size. The second, non-composable overload wraps the list in
 * ArchiveItemRows. That is a plain four-argument function that takes scope, index, composer and
 * change flags and draws the row at that index. It does this by casting its stored row lambda to
 * ComposableLambda and calling it.
 */
package app.conversion.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.picker.SelectedDocument
import theme.AppColors

@Composable
fun LazyItemScope.ArchiveItemsContent(
    items: List<SelectedDocument>,
    index: Int,
) {
    // index must lie in 0 until items.size, or items[index] throws IndexOutOfBoundsException
    // before anything is drawn.
    val item = items[index]
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.cardBackground,
        border = BorderStroke(1.dp, AppColors.cardBorder),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Counts from 1, so the row at index 0 reads "1" and index 4 reads "5".
            Text(
                text = "${index + 1}",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = AppColors.secondaryText,
            )
            Icon(
                imageVector = Icons.Outlined.Folder,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
            )
            Spacer(Modifier.size(10.dp))
            // weight(1f) gives the text column whatever width the number, icon and spacer leave,
            // so a long name is cut with an ellipsis on one line instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    item.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    formatFileSize(item.sizeBytes),
                    color = AppColors.secondaryText,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * The item content of the archive document list, as ComposeContentLambda kind 6 hands it to
 * composableLambdaInstance: called with the item scope, the index, the composer and the change
 * flags, it shows row `index` of [items].
 */
fun ArchiveItemsContent(items: List<SelectedDocument>): (Any?, Any?, Any?, Any?) -> Any? = ArchiveItemRows(items)

private class ArchiveItemRows(items: List<SelectedDocument>) : (Any?, Any?, Any?, Any?) -> Any? {
    // Built once per wrapper and capturing items, so every call reads the same list and only the
    // index changes from call to call.
    private val row: @Composable LazyItemScope.(Int) -> Unit = { index -> ArchiveItemsContent(items, index) }

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? =
        (row as ComposableLambda)(scope, index, composer as Composer, changed as Int)
}
