package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/** Header of a PDF configuration screen: the back button, the title and one line of subtitle. */
@Composable
internal fun PdfConfigurationHeader(title: String, subtitle: String, onBack: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        IconItemContent(13, onBack)()
        Text(title, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
        Text(subtitle, color = AppColors.TextSecondary, fontSize = 14.sp)
    }
}
