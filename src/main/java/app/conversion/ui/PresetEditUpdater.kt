package app.conversion.ui

import app.convert.WatermarkPosition

fun AppViewModel.updateWatermark(text: String, opacity: Float, position: WatermarkPosition) {
    // Stays null when watermarkDraftFlow is null. Otherwise only text, opacity and position change.
    pageLoader.watermarkDraftFlow.value = pageLoader.watermarkDraftFlow.value?.copy(text = text, opacity = opacity, position = position)
}
