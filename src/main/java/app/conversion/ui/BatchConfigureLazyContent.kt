package app.conversion.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.convert.HistoryLambdas

import androidx.activity.result.ActivityResultLauncher
import com.ellezo.app.domain.model.QualityPreset

class BatchConfigureLazyContent(
    val quality: QualityPreset,
    val otherQuality: QualityPreset,
    val expanded: MutableState<String?>,
    val onBack: () -> Unit,
    val resolutionIndex: Int,
    val qualityCallback: ActivityResultLauncher<String>?,
    val resolutionCallback: ActivityResultLauncher<String>?,
    val state: MutableState<*>,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit,
    val onClose: () -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Nine unkeyed items in fixed order: a leading item, then four header-and-content pairs.
     * Reordering these calls changes each item's position.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(content = HistoryLambdas.leadingItem)
        scope.item(content = HistoryLambdas.firstSectionHeader)
        scope.item(content = SettingsScreenContent(quality, otherQuality, expanded, 0))
        scope.item(content = HistoryLambdas.secondSectionHeader)
        // state is only passed on; this class never reads it.
        scope.item(content = SettingsSectionLambda(onBack, resolutionIndex, qualityCallback, resolutionCallback, state, 0))
        scope.item(content = HistoryLambdas.thirdSectionHeader)
        scope.item { IconItemContent(8, onConfirm)() }
        scope.item(content = HistoryLambdas.fourthSectionHeader)
        scope.item(content = SettingsGroupLambda(onCancel, onClose, 0))
    }
}
