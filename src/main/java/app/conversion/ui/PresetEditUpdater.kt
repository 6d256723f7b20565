package app.conversion.ui

import app.convert.WatermarkPosition

fun AppViewModel.updateWatermark(text: String, opacity: Float, position: WatermarkPosition) {
    // Stays null when running is null. Otherwise only text, opacity and position change.
    pageLoader.running.value = pageLoader.running.value?.copy(text = text, opacity = opacity, position = position)
}
