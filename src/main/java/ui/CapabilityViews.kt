/*
 * Draws one tool of the file sheet as a rounded, bordered card that fills the width, with the
 * tool's title over its subtitle and a tap anywhere on the card running the given action.
 */
package ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tools.ToolItem
import theme.AppColors

/** The rows of the file sheet's tools. */
object CapabilityViews {
    /** One tool: its title over its subtitle; a tap runs [onClick]. */
    @Composable
    fun actionRow(action: ToolItem, onClick: () -> Unit) {
        Surface(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
            shape = RoundedCornerShape(12.dp),
            color = AppColors.Surface,
            border = BorderStroke(1.dp, AppColors.Stroke),
        ) {
            // The padding sits inside the card, so the border stays on its outer edge; the 2dp gap
            // separates the title from the subtitle.
            Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(action.title, fontWeight = FontWeight.Medium)
                // Smaller text in the secondary colour marks the subtitle as the lesser line.
                Text(action.subtitle, color = AppColors.TextSecondary, fontSize = 12.sp)
            }
        }
    }
}
