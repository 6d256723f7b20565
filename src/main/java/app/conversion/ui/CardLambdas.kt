package app.conversion.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Shared list items of the archive screens. */
object CardLambdas {
    /** Last row of the archive-compress list: the on-device privacy hint. */
    val archiveFooter: @Composable LazyItemScope.() -> Unit = { PrivacyHint() }
}
