package actions

/**
 * What the tool entries of [app.conversion.ui.ToolItemContent] do when tapped, one method per
 * entry. Every method does nothing unless an implementation gives it a job.
 */
interface DialogCallbacks {
    fun onMerge() {}
    fun onSplit() {}
    fun onScanToPdf() {}
    fun onPdfToImage() {}
    fun onOpenAccountSettings() {}
    fun onOpenExtractRangeFromDoc() {}
    fun onBatchShare() {}
    fun onAnnotatePdf() {}
    fun onDeletePages() {}
    fun onSignPdf() {}
    fun onExtractText() {}
    fun onReorderPages() {}
    fun onImageToPdf() {}
    fun onImportDocx() {}
    fun onAddPage() {}
    fun onPageNumbers() {}
    fun onRemovePassword() {}
    fun onImageToDocx() {}
    fun onReplacePage() {}
    fun onPickPdf() {}
}
