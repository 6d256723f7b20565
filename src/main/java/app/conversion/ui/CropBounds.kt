package app.conversion.ui

fun AppViewModel.updateCropBounds(lPt: Float, tPt: Float, rPt: Float, bPt: Float) {
    // Does nothing while optionsFlow holds null. Otherwise only the four crop edges are replaced.
    pageLoader.optionsFlow.value = pageLoader.optionsFlow.value?.copy(leftPt = lPt, topPt = tPt, rightPt = rPt, bottomPt = bPt)
}
