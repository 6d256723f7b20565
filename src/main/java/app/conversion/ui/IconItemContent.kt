/*
 * Renders one of several fixed UI pieces, picked by an integer kind and all wired to the same
 * click callback. Kinds 0–7, 11, 12 and every other value draw a 44 dp icon button whose inner
 * content comes from shared lambda holders. Kind 8 builds a second instance with kind 9 and the
 * same action inside a settings group, and kind 10 draws the home header. The overload that takes
 * Any? lets the class fill a one-argument composable slot and just forwards to the no-argument
 * invoke.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors
import app.convert.SettingsLambdas

/** Content of the screen items that hold an icon button, chosen by [kind]; [action] is the button's click. */
class IconItemContent(
    val kind: Int,
    val action: () -> Unit,
) : @Composable (Any?) -> Unit {
    /** As a compiled list-item or slot lambda: the scope it is given is not read. */
    @Composable
    override fun invoke(scope: Any?) = invoke()

    /**
     * The no-argument form holds the layout and can be called directly from other composables, as
     * the kind 8 branch does with its nested instance.
     */
    @Composable
    operator fun invoke() {
        // Negative kinds and kinds above 12 reach the else branch, so an unknown kind still shows
        // the pdfConfigurationButtonContent button instead of failing.
        when (kind) {
            0 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = ButtonLabels.archiveToolsButtonContent)
            1 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = ButtonLabels.officeToolsButtonContent)
            2 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = ButtonLabels.archiveCompressButtonContent)
            3 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = CardStyle.batchPickerButtonContent)
            4 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = CardStyle.batchConfigureButtonContent)
            5 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = ConversionLambdas.conversionButtonContent)
            6 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = SettingsLambdas.privacyButtonContent)
            7 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = SettingsLambdas.licensesButtonContent)
            // Settings group whose single row is the kind 9 content.
            8 -> SettingsGroup { IconItemContent(kind = 9, action = action)() }
            // The whole row takes the click, not an icon, and shows the output-directory title
            // with its path string as the value.
            9 -> SettingRow(
                title = stringResource(R.string.settings_out_dir),
                value = stringResource(R.string.settings_out_path),
                onClick = action,
            )
            // SpaceBetween puts the title column at the start and the button at the end of the
            // full-width row.
            10 -> Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    Text(text = stringResource(R.string.home_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    Text(text = stringResource(R.string.home_subtitle), color = AppColors.secondaryText, fontSize = 15.sp)
                }
                // Unlike the other branches, this button gets no 44 dp size modifier, so it keeps
                // IconButton's own default size.
                IconButton(onClick = action, content = HomeLambdas.homeHeaderButtonContent)
            }
            11 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = PdfCropLabels.imagesToPdfButtonContent)
            12 -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = PdfCropLabels.pdfToolsButtonContent)
            else -> IconButton(onClick = action, modifier = Modifier.size(44.dp), content = IconButtonContents.pdfConfigurationButtonContent)
        }
    }
}
