package app.conversion.ui

import androidx.compose.runtime.Composable

/** UiShared's composables under the names their compiled restart lambdas call them by. */
object SectionHeader {
    /** The on-device privacy line (FlagsComposable restarts it). */
    @JvmStatic
    @Composable
    fun privacyHint() = PrivacyHint()
}
