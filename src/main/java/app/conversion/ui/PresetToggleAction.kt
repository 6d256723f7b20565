/*
 * Click handler object that sends its preset to either the image callback or the other callback,
 * chosen by the shared mediaType state. It then resets that state to null.
 */
package app.conversion.ui

import androidx.compose.runtime.MutableState

import com.ellezo.app.domain.model.QualityPreset

class PresetToggleAction(private val preset: QualityPreset, private val mediaType: MutableState<String?>, private val onImageSelect: (QualityPreset) -> Unit, private val onOtherSelect: (QualityPreset) -> Unit) : () -> Unit {
    override fun invoke() {
        // Any value other than "image", including null, goes to onOtherSelect.
        val currentType = this.mediaType.value
        (if (currentType == "image") this.onImageSelect else this.onOtherSelect).invoke(this.preset)
        this.mediaType.value = null
    }
}
