package app.conversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors

/** A line of the licenses page; a blank label shows the no-name placeholder. */
@Composable
fun LazyItemScope.ScreenLabel(label: String) {
    // isBlank also matches whitespace-only labels, so "   " shows the placeholder too.
    val text = if (label.isBlank()) stringResource(R.string.no_name_available) else label
    Text(
        text = text,
        color = AppColors.TextSecondary,
        fontSize = 13.sp,
        lineHeight = 20.sp
    )
}

/** The label inside a primary button. */
@Composable
fun RowScope.PrimaryButtonLabel(label: String) {
    Text(
        text = label,
        fontSize = 16.sp
    )
}
