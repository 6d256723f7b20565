/*
 * Draws one tappable chip per page of a delete-pages draft, wrapping across rows, and fills a chip
 * with the primary color when its page is selected; taps only report the page number, so the
 * caller must update the draft.
 */
package app.conversion.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors
import functions.ValueCallback

const val PAGE_CHIP_WIDTH = 52
const val PAGE_CHIP_HEIGHT = 44

@Composable
fun PageChipsComposable(pages: PdfDeletePagesDraft, onToggle: ValueCallback) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Page numbers are 1-based: a pageCount of 3 gives chips 1, 2 and 3, and a pageCount of 0
        // gives none.
        for (pageNumber in 1..pages.pageCount) {
            val selected = pages.selectedPages.contains(pageNumber)
            Surface(
                modifier = Modifier.size(PAGE_CHIP_WIDTH.dp, PAGE_CHIP_HEIGHT.dp).clickable { onToggle(pageNumber) },
                shape = RoundedCornerShape(10.dp),
                color = if (selected) AppColors.Primary else AppColors.Surface,
                border = BorderStroke(1.dp, if (selected) AppColors.Primary else AppColors.Stroke)
            ) {PageChipContent(pageNumber, selected)}
        }
    }
}
