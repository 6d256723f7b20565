package app.convert

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.conversion.ui.ScreenLambda
import app.conversion.ui.SectionTitle
import com.ellezo.app.R

/** Composable content shared by the settings pages. */
object SettingsLambdas {
    /** The labels of the settings screen's two dismiss buttons. */
    @JvmField
    val firstTextButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

    @JvmField
    val secondTextButtonLabel: @Composable RowScope.() -> Unit = firstTextButtonLabel

    /** Back button content of the privacy page's header. */
    val privacyButtonContent: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.ui_common_desc_back))
    }

    /** Back button content of the licenses page's header. */
    val licensesButtonContent: @Composable () -> Unit = privacyButtonContent

    /** The settings screen's title. */
    val leadingItem: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.settings), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    }

    /** Heading of the conversion defaults. */
    val firstSectionHeader: @Composable LazyItemScope.() -> Unit = { ScreenLambda(19)(this) }

    /** Heading of the logging and reports group. */
    val secondSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionTitle(stringResource(R.string.settings_logs_reports)) }

    /** Heading of the output folder. */
    val thirdSectionHeader: @Composable LazyItemScope.() -> Unit = { ScreenLambda(18)(this) }

    /** Heading of the privacy and licenses rows. */
    val fourthSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionTitle(stringResource(R.string.settings_about)) }

    /** The four privacy facts with dividers, as the rows of a settings group. */
    val privacyFactsContent: @Composable ColumnScope.() -> Unit = { ScreenLambda(23)(this) }
}
