/*
 * Builds the fixed item sequence of the batch configuration list: a leading item, then four
 * sections that each pair a shared header from SettingsLambdas with one content item. The
 * constructor only carries values through to those content builders, so each call to invoke
 * appends the same nine items in the same order.
 */
package app.conversion.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.convert.SettingsLambdas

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
    override fun invoke(scope: LazyListScope) {
        scope.item(content = SettingsLambdas.leadingItem)
        scope.item(content = SettingsLambdas.firstSectionHeader)
        scope.item(content = SettingsScreenContent(quality, otherQuality, expanded, 0))
        scope.item(content = SettingsLambdas.secondSectionHeader)
        scope.item(content = SettingsSectionLambda(onBack, resolutionIndex, qualityCallback, resolutionCallback, state, 0))
        scope.item(content = SettingsLambdas.thirdSectionHeader)
        // Unlike its neighbours, this content object is built and invoked inside the item lambda,
        // so a new one is created each time that item composes.
        scope.item { IconItemContent(8, onConfirm)() }
        scope.item(content = SettingsLambdas.fourthSectionHeader)
        scope.item(content = SettingsGroupLambda(onCancel, onClose, 0))
    }
}
