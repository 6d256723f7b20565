package app.conversion.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable

/** UiShared's composables under the names their compiled restart lambdas call them by. */
object SectionHeader {
    /** The on-device privacy line (FlagsComposable restarts it). */
    @JvmStatic
    @Composable
    fun privacyHint() = PrivacyHint()

    /** The empty state's title and subtitle (StringArgsComposable 1 restarts it). */
    @JvmStatic
    @Composable
    fun emptyState(title: String, subtitle: String) = EmptyState(title, subtitle)

    /** The picked file's card (StringArgsComposable's other kinds). */
    @JvmStatic
    @Composable
    fun fileCard(name: String, details: String) = FileCard(name, details)

    /*
     * StringFlagComposable restarts these with the composer and its flags before the text, so they
     * take the composer as it hands it over.
     */

    @JvmStatic
    fun privacyFact(composer: Composer, changed: Int, label: String) = composer.invokeComposable { PrivacyFact(label) }

    @JvmStatic
    fun fieldLabel(composer: Composer, changed: Int, text: String) = composer.invokeComposable { FieldLabel(text) }

    @JvmStatic
    fun emptyPdfSelection(composer: Composer, changed: Int, message: String) = composer.invokeComposable { EmptyPdfSelection(message) }

    @JvmStatic
    fun sectionTitle(composer: Composer, changed: Int, text: String) = composer.invokeComposable { SectionTitle(text) }
}
