package app.conversion.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R
import app.ui.compose.asComposable
import theme.AppColors

/** The back arrow that the screen headers' icon buttons show. */
private val backButtonContent: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.ui_common_desc_back))
}

/** Icon button contents of the archive and office hub headers. */
object ButtonLabels {
    val archiveToolsButtonContent = backButtonContent
    val officeToolsButtonContent = backButtonContent
    val archiveCompressButtonContent = backButtonContent
}

/** Icon button contents of the batch screens' headers. */
object CardStyle {
    val batchPickerButtonContent = backButtonContent
    val batchConfigureButtonContent = backButtonContent
}

/** Icon button content of the single conversion screen's header. */
object ConversionLambdas {
    val conversionButtonContent = backButtonContent

    /** The label of the convert screen's dismiss button. */
    @JvmField
    val textButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
}

/** Icon button content of the home header: the settings icon. */
object HomeLambdas {
    val homeHeaderButtonContent: @Composable () -> Unit = {
        Icon(Icons.Outlined.Settings, contentDescription = stringResource(R.string.ui_home_desc_settings), tint = AppColors.Primary)
    }
}

/** Icon button contents of the PDF screens' headers. */
object PdfCropLabels {
    val imagesToPdfButtonContent = backButtonContent
    val pdfToolsButtonContent = backButtonContent

    /** Placeholder of the page-range fields. */
    val pageRangesPlaceholder: @Composable () -> Unit = { Text("例如：1-3, 5, 8-10") }
}

/** Icon button content of the PDF configuration header. */
object IconButtonContents {
    val pdfConfigurationButtonContent = backButtonContent

    // The up, down and remove buttons of a PDF merge row.
    val moveUpContent: @Composable () -> Unit = DialogComposables.content2.asComposable()
    val moveDownContent: @Composable () -> Unit = DialogComposables.content3.asComposable()
    val removeContent: @Composable () -> Unit = DialogComposables.content4.asComposable()
}
