/*
 * Shows three size rows in a settings group, separated by dividers: the original size taken from
 * the task, the converted output size, and the change between them.
 */
package app.conversion.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.ui.SettingsGroup
import app.settings.ui.SettingsRow
import app.settings.ui.formatFileSize
import theme.AppColors
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask
import kotlin.math.abs

@Composable
internal fun SizeDetailsContent(
    task: ConversionTask,
    outputSize: Long,
    sizeDelta: Long,
) =
    SettingsGroup {
        SettingsRow(stringResource(R.string.original), task.fileSize.formatFileSize())

        HorizontalDivider(color = AppColors.divider)
        SettingsRow(stringResource(R.string.converted_size), outputSize.formatFileSize())

        HorizontalDivider(color = AppColors.divider)
        SettingsRow(
            stringResource(if (sizeDelta >= 0) R.string.size_increased else R.string.size_saved),
            abs(sizeDelta).formatFileSize(),
        )
    }
