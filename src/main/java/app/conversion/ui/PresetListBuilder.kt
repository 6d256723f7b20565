package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope

/**
 * file picks the layout. Value 0 shows the full guide sections, and any other value shows the
 * short card layout.
 */
class PresetListBuilder(
    val tab: () -> Unit,
    val callback: ActivityResultLauncher<String>,
    val file: Int,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        when (file) {
            0 -> {
                scope.item { HeaderComposable(onBack = tab) }
                scope.item(content = GuideSections.intro)
                scope.item(content = GuideSections.steps)
                // In both layouts ActionSection follows the intro.
                scope.item { ActionSection(callback = callback) }
                scope.item(content = GuideSections.formats)
                scope.item(content = GuideSections.privacy)
                scope.item(content = GuideSections.limits)
                scope.item(content = GuideSections.faq)
                scope.item(content = GuideSections.footer)
            }
            else -> {
                scope.item { HeaderComposable(onBack = tab) }
                scope.item(content = CardStyle.intro)
                scope.item { ActionSection(callback = callback) }
                scope.item(content = CardStyle.footer)
            }
        }
    }
}
