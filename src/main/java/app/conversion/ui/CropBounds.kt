package app.conversion.ui

fun AppViewModel.updateCropBounds(lPt: Float, tPt: Float, rPt: Float, bPt: Float) {
    // Does nothing while cropDraftFlow holds null. Otherwise only the four crop edges are replaced.
    pageLoader.cropDraftFlow.value = pageLoader.cropDraftFlow.value?.copy(leftPt = lPt, topPt = tPt, rightPt = rPt, bottomPt = bPt)
}
