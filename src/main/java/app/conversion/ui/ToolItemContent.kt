/*
 * Renders one entry of the PDF tool lists, chosen by an integer kind, and sends its tap to the
 * matching DialogCallbacks method. The list calls the object as a three-argument function. invoke
 * forwards the scope, composer and changed flags to the content lambda, which casts the scope back
 * to LazyItemScope and runs the kind switch. Kinds 0 to 18 each map to one card, button or
 * bordered surface, and any other kind falls through to a button that calls onPickPdf.
 * ExtractPickCard builds its own label from a format string before drawing its surface.
 */
package app.conversion.ui

import actions.DialogCallbacks
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import appcontext.AppContextHolder
import theme.AppColors

/**
 * Holds no mutable state: callbacks and kind are fixed at construction, so one instance always
 * draws the same item, and a list needs a separate instance for each kind it shows.
 */
class ToolItemContent(
    private val callbacks: DialogCallbacks,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    /** A PDF screen's start button (kind 19 and other unlisted kinds) on the launcher of its picker. */
    constructor(launcher: androidx.activity.result.ActivityResultLauncher<String>, kind: Int) : this(PdfPickCallbacks(launcher), kind)

    /** As a compiled list-item lambda (LazyItemScope, composer, changed), as the PDF screens' lists hold it. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as androidx.compose.runtime.internal.ComposableLambda)(scope, composer as androidx.compose.runtime.Composer, changed as Int)
        // Whatever the lambda call returns is dropped, and Unit is handed back to fill the Any?
        // return of the function type.
        return Unit
    }

    /**
     * The scope arrives as Any? and must be a LazyItemScope, or the cast throws ClassCastException
     * before anything is drawn.
     */
    private val content: @Composable (Any?) -> Unit = { scope -> (scope as LazyItemScope).invoke() }

    /**
     * The item scope is the receiver, but no branch reads it, so which composable is emitted
     * depends only on kind.
     */
    @Composable
    fun LazyItemScope.invoke() {
        // Kinds are bare integers with no named constants, so a caller passing, say, 20 gets the
        // else branch and its pick-PDF button rather than an error.
        when (kind) {
            // The ToolCard branches differ only in icon, title and subtitle strings, and the
            // callback; all of them fill the width.
            0 -> ToolCard(
                icon = Icons.Outlined.Folder,
                title = stringResource(R.string.merge_title),
                subtitle = stringResource(R.string.merge_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onMerge() },
            )
            1 -> ToolCard(
                icon = Icons.Outlined.Folder,
                title = stringResource(R.string.split_title),
                subtitle = stringResource(R.string.split_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onSplit() },
            )
            // Kind 2 sets its own height, shape and button colors instead of going through
            // PrimaryPdfButton. Changes made to PrimaryPdfButton will not reach it.
            2 -> Button(
                onClick = { callbacks.onScanToPdf() },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            ) { Text(stringResource(R.string.tool_scan_btn), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Color.White) }
            // Kinds 3, 6 and the else branch share PrimaryPdfButton, so changes to its styling
            // reach all three but not kind 2.
            3 -> PrimaryPdfButton(stringResource(R.string.tool_pdf_to_image_btn), { callbacks.onPdfToImage() })
            // Draws a bordered surface with 16dp corners and no child content; the whole surface
            // is the tap target that calls onOpenAccountSettings.
            4 -> Surface(
                modifier = Modifier.fillMaxWidth().clickable(onClick = { callbacks.onOpenAccountSettings() }),
                color = AppColors.surface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, AppColors.outline),
            ) {}
            // The label for this card is built inside ExtractPickCard, so only the pick callback
            // is passed in.
            5 -> ExtractPickCard(onPick = { callbacks.onOpenExtractRangeFromDoc() })
            6 -> PrimaryPdfButton(stringResource(R.string.batch_share_btn), { callbacks.onBatchShare() })
            // Kinds 7, 10, 13, 15, 17 and 18 all use the Description icon, and only their titles
            // and subtitles tell them apart.
            7 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.annotate_title),
                subtitle = stringResource(R.string.annotate_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onAnnotatePdf() },
            )
            8 -> ToolCard(
                icon = Icons.Outlined.DeleteOutline,
                title = stringResource(R.string.delete_pages_title),
                subtitle = stringResource(R.string.delete_pages_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onDeletePages() },
            )
            // Kinds 9 and 11 both use the Refresh icon.
            9 -> ToolCard(
                icon = Icons.Outlined.Refresh,
                title = stringResource(R.string.sign_title),
                subtitle = stringResource(R.string.sign_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onSignPdf() },
            )
            10 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.extract_text_title),
                subtitle = stringResource(R.string.extract_text_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onExtractText() },
            )
            11 -> ToolCard(
                icon = Icons.Outlined.Refresh,
                title = stringResource(R.string.reorder_title),
                subtitle = stringResource(R.string.reorder_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onReorderPages() },
            )
            12 -> ToolCard(
                icon = Icons.Outlined.Image,
                title = stringResource(R.string.image_to_pdf_title),
                subtitle = stringResource(R.string.image_to_pdf_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onImageToPdf() },
            )
            13 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.import_docx_title),
                subtitle = stringResource(R.string.import_docx_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onImportDocx() },
            )
            14 -> ToolCard(
                icon = Icons.Outlined.Add,
                title = stringResource(R.string.add_page_title),
                subtitle = stringResource(R.string.add_page_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onAddPage() },
            )
            15 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.page_numbers_title),
                subtitle = stringResource(R.string.page_numbers_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onPageNumbers() },
            )
            16 -> ToolCard(
                icon = Icons.Outlined.Lock,
                title = stringResource(R.string.remove_password_title),
                subtitle = stringResource(R.string.remove_password_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onRemovePassword() },
            )
            17 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.image_to_docx_title),
                subtitle = stringResource(R.string.image_to_docx_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onImageToDocx() },
            )
            // This is the last numbered kind. Adding a case for 19 would take that kind away from
            // the else branch, which the secondary constructor's doc names as the start button.
            18 -> ToolCard(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.replace_page_title),
                subtitle = stringResource(R.string.replace_page_desc),
                modifier = Modifier.fillMaxWidth(),
                onClick = { callbacks.onReplacePage() },
            )
            else -> PrimaryPdfButton(stringResource(R.string.merge_btn), { callbacks.onPickPdf() })
        }
    }
}

/**
 * Draws the same bordered 16dp surface as kind 4, with no visible content, and attaches the label
 * cd through actionSemantics.
 */
@Composable
private fun ExtractPickCard(onPick: () -> Unit) {
    // The format list may be blank, and that case picks the shorter label without formats.
    val hs = stringResource(R.string.extract_pages_formats)
    // Localized label when an app context is available, built-in text otherwise
    val cd =
        if (hs.isBlank()) {
            // The label is read through AppContextHolder rather than stringResource, so it depends
            // on that held context being set, not on the composition's resources.
            AppContextHolder.context?.getString(R.string.choose_file) ?: "选择文件"
        } else {
            // A non-blank hs is passed as the format argument. For example, a formats string "PDF,
            // DOCX" becomes the tail of the choose-with-formats label, and the fallback literal
            // appends it the same way.
            AppContextHolder.context?.getString(R.string.choose_file_with_formats, hs) ?: "选择文件，$hs"
        }
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onPick)
                .actionSemantics(cd),
        color = AppColors.surface,
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(1.dp, AppColors.outline),
    ) {}
}
