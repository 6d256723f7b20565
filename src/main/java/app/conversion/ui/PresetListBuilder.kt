/*
 * Builds the guide page's lazy list contents, and works as the content argument of a lazy list
 * because it is a function of LazyListScope. The layout value, fixed at construction, picks one of
 * two fixed item sequences. Both start with the header, whose back action is onBack, and both
 * include ActionSection, which gets the picker launcher.
 */
package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope

/**
 * The guide page's list: layout 0 shows the full guide sections, and any other value shows the
 * short card layout.
 */
class PresetListBuilder(
    val onBack: () -> Unit,
    val picker: ActivityResultLauncher<String>,
    val layout: Int,
) : (LazyListScope) -> Unit {
    /**
     * Each call appends the items in order. The on-screen order is the call order, so reordering
     * these lines reorders the page.
     */
    override operator fun invoke(scope: LazyListScope) {
        when (layout) {
            0 -> {
                scope.item { HeaderComposable(onBack = onBack) }
                scope.item(content = GuideSections.intro)
                scope.item(content = GuideSections.steps)
                scope.item { ActionSection(picker = picker) }
                scope.item(content = GuideSections.formats)
                scope.item(content = GuideSections.privacy)
                scope.item(content = GuideSections.limits)
                scope.item(content = GuideSections.faq)
                scope.item(content = GuideSections.footer)
            }
            else -> {
                // The short layout keeps only the header, the intro, the action section and the
                // footer, with intro and footer taken from CardStyle.
                scope.item { HeaderComposable(onBack = onBack) }
                scope.item(content = CardStyle.intro)
                scope.item { ActionSection(picker = picker) }
                scope.item(content = CardStyle.footer)
            }
        }
    }
}
