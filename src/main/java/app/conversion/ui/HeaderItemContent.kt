/*
 * Draws the completion header as a centred column. It shows a large semibold title from string
 * resources, then the file name, then the size formatted by formatFileSize in the secondary text
 * colour.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settings.ui.formatFileSize
import theme.AppColors
import com.ellezo.app.R

@Composable
internal fun HeaderItemContent(
    fileName: String,
    fileSize: Long,
) = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    Text(
        stringResource(R.string.conversion_complete),
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // The 8 dp gap separates only the title from the name, and the size follows the name with no
    // gap.
    Spacer(Modifier.height(8.dp))
    // The name is limited to one line and ends in an ellipsis when it is too long.
    Text(
        fileName,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    Text(
        fileSize.formatFileSize(),
        color = AppColors.secondaryText,
    )
}
