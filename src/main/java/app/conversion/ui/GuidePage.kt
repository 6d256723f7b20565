package app.conversion.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ellezo.app.R
import theme.AppColors

/**
 * The sections of the full guide page (PresetListBuilder's layout 0), on the code's own pieces: the
 * heading and the formats of the home screen, the privacy facts, the on-device footer. The code
 * holds no text for the steps, the limits and the FAQ; those sections stay empty.
 */
object GuideSections {
    val intro: @Composable LazyItemScope.() -> Unit = { ScreenLambda(28)(this) }
    val steps: @Composable LazyItemScope.() -> Unit = {}
    val formats: @Composable LazyItemScope.() -> Unit = {
        ScreenLambda(26)(this)
        ScreenLambda(27)(this)
    }
    val privacy: @Composable LazyItemScope.() -> Unit = { ScreenLambda(24)(this) }
    val limits: @Composable LazyItemScope.() -> Unit = {}
    val faq: @Composable LazyItemScope.() -> Unit = {}
    val footer: @Composable LazyItemScope.() -> Unit = ButtonLabels.footer
}

/** The short guide page's heading and footer (PresetListBuilder's other layout): the convert screen's. */
val CardStyle.intro: @Composable LazyItemScope.() -> Unit
    get() = ButtonLabels.intro

val CardStyle.footer: @Composable LazyItemScope.() -> Unit
    get() = ButtonLabels.footer

/** The guide page's choose-file button: [picker] opens the picker for any type. */
@Composable
internal fun ActionSection(picker: ActivityResultLauncher<String>) {
    Button(
        onClick = { picker.launch("*/*") },
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
    ) { Text(stringResource(R.string.choose_file)) }
}

/**
 * The guide page ([PresetListBuilder], full for [layout] 0, else short): back goes to [onBack], a
 * file picked with its button to [onPicked].
 */
@Composable
internal fun GuidePage(onBack: () -> Any?, onPicked: (Uri?) -> Any?, layout: Int) {
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> onPicked(uri) }
    ScreenList(content = PresetListBuilder({ onBack() }, picker, layout))
}

/**
 * The short guide page under the name its restart lambda (ScreenUpdateWrapper, other kinds) calls;
 * not app.convert.EncodePlan.
 */
object EncodePlan {
    @JvmStatic
    @Composable
    fun content(onBack: () -> Any?, onPicked: (Any?) -> Any?) = GuidePage(onBack, onPicked, 1)
}
