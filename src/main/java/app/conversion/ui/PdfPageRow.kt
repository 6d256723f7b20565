/*
 * Draws one entry of the images-to-PDF page list: its position, an image icon, the file name and
 * size, then buttons to move it up, move it down or remove it. The row only reports these actions
 * through the callbacks. The caller owns the draft and must change its documents list itself.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.picker.SelectedDocument
import app.ui.compose.asComposable
import theme.AppColors

/** Row [index] of the images-to-PDF list: [onMove] gets the row and its new place, [onDelete] the row. */
@Composable
internal fun ImagesToPdfRow(index: Int, draft: ImagesToPdfDraft, onMove: (Int, Int) -> Unit, onDelete: (Int) -> Unit) =
    PdfPageRow(index, draft.documents[index] as SelectedDocument, draft, onMove, onDelete)

@Composable
private fun PdfPageRow(
    index: Int,
    document: SelectedDocument,
    pageList: ImagesToPdfDraft,
    onMove: (Int, Int) -> Unit,
    onDelete: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The shown number is index + 1, so the first page reads 1.
        Text((index + 1).toString(), color = AppColors.secondaryText, modifier = Modifier.padding(horizontal = 8.dp))
        Icon(Icons.Outlined.Image, null, Modifier.size(22.dp))
        Spacer(Modifier.size(10.dp))
        // The weight of 1 gives this column the leftover width, so a long name is cut to one
        // ellipsized line instead of pushing the buttons off the row.
        Column(Modifier.weight(1f)) {
            Text(document.name, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                UiShared.formatFileSize(document.sizeBytes),
                color = AppColors.secondaryText,
                fontSize = 12.sp,
            )
        }
        // Moving up sends index - 1, and the button is disabled at index 0, so the target is never
        // -1.
        IconButton(
            onClick = { onMove(index, index - 1) },
            enabled = index > 0,
            content = PreviewComposables.content36.asComposable(),
        )
        // Disabled on the last row: with 3 documents, index 2 can never send 3.
        IconButton(
            onClick = { onMove(index, index + 1) },
            enabled = index < pageList.documents.lastIndex,
            content = PreviewComposables.content37.asComposable(),
        )
        // Disabled while only one document remains, so this row can never empty the list.
        IconButton(
            onClick = { onDelete(index) },
            enabled = pageList.documents.size > 1,
            content = PreviewComposables.content38.asComposable(),
        )
    }
}
