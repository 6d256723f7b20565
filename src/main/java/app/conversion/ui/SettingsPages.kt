package app.conversion.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors

/** The open-source components the app is built on, with their licences, one line each. */
private val licenseLines = listOf(
    "Jetpack Compose, AndroidX Navigation, Lifecycle, Room, WorkManager · Apache License 2.0",
    "AndroidX Media3 · Apache License 2.0",
    "LiTr · BSD 2-Clause License",
    "PdfBox-Android · Apache License 2.0",
    "Apache Commons Compress · Apache License 2.0",
    "XZ for Java · 0BSD",
    "Kotlin, kotlinx.coroutines · Apache License 2.0",
    "FFmpeg · LGPL 2.1",
)

/** The privacy page: back button, title with subtitle, and the privacy facts as a settings group. */
@Composable
fun PrivacyPage(onBack: () -> Unit) {
    ScreenList {
        item("privacy-back") { IconItemContent(6, onBack)() }
        item("privacy-title") { ScreenLambda(22)(this) }
        item("privacy-facts") { ScreenLambda(24)(this) }
    }
}

/** The licenses page: back button, title, and one line per component. */
@Composable
fun LicensesPage(onBack: () -> Unit) {
    ScreenList(spacing = 12.dp) {
        item("licenses-back") { IconItemContent(7, onBack)() }
        item("licenses-title") {
            Text(stringResource(R.string.settings_licenses), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.licenses_subtitle), color = AppColors.TextSecondary, fontSize = 14.sp)
        }
        licenseLines.forEach { line -> item(line) { ScreenLabel(line) } }
    }
}
