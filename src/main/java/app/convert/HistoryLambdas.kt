package app.convert

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.conversion.ui.ScreenLambda

/** Composable content shared by the settings pages. */
object HistoryLambdas {
    /** The four privacy facts with dividers, as the rows of a settings group. */
    val privacyFactsContent: @Composable ColumnScope.() -> Unit = { ScreenLambda(23)(this) }
}
