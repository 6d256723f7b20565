package app.conversion.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R

/** Placeholders and button contents of the PDF tool screens. */
object PdfScreenLambdas {
    val passwordPlaceholder: @Composable () -> Unit = { Text("请输入密码...") }
    val pageRangePlaceholder: @Composable () -> Unit = PdfCropLabels.pageRangesPlaceholder

    /** Label of the images-to-PDF start button. */
    val imagesToPdfButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.image_to_pdf_title)) }
}

/** A choice row's click: hands [value] to [callback]. [kind] tells the row from its radio button. */
class TypeSelectAction(private val callback: (Any?) -> Unit, private val value: Any?, val kind: Int) : () -> Unit {
    override fun invoke() = callback(value)
}

/**
 * Opens the picker behind [launcher] with the input of [kind] (as [ClickHandler] does): kind 4 is
 * the output folder tree of a batch, which takes no input.
 */
class MimeTypeLaunchAction(private val launcher: ActivityResultLauncher<String>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (launcher as ActivityResultLauncher<String?>).launch(null)
}

/** The supporting text under the split ranges field: the page count, or a notice when the ranges name pages that do not exist. */
val PdfSplitDraft.pageRangeHint: String
    get() = if (pageRangesValid(pageRanges, pageCount)) "共 $pageCount 页，每段生成一个 PDF" else "页码超出范围或格式有误（共 $pageCount 页）"
