/*
 * Four option screens for one picked PDF: compress, security, metadata and watermark. Each
 * collects its draft from viewModel.pageLoader and shows EmptyPdfSelection with the pick prompt
 * while the draft is missing or of another type. Otherwise every edit goes straight back to the
 * loader, whose flow then re-emits the draft and recomposes the screen. Compress and security
 * start through rememberPdfSaveAs, which hands the chosen output Uri to the loader's start
 * function. Metadata and watermark pass their start to ScreenComposables panels and navigate to
 * "tasks" themselves.
 */
package screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.EmptyPdfSelection
import app.conversion.ui.MetadataUpdateAction
import app.conversion.ui.PdfCompressDraft
import app.conversion.ui.PdfConfigurationScaffold
import app.conversion.ui.PdfSecurityDraft
import app.conversion.ui.ScreenComposables
import app.conversion.ui.compiledItem
import app.conversion.ui.setCompressPreset
import app.conversion.ui.setSecurityMode
import app.conversion.ui.setSecurityPassword
import app.conversion.ui.startCompress
import app.conversion.ui.startSecurity
import app.conversion.ui.startWatermark
import app.conversion.ui.updateWatermark
import app.convert.PdfCompressOption
import app.ui.actions.ComposeScreenLambda
import app.ui.compose.ScreenItemContent
import com.ellezo.app.R

/** Compress: the file card, a row per preset, and the save-as start. */
@Composable
internal fun PdfCompressScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.compressDraft.collectAsState()
    // The save-as launcher is registered before the draft check, so it stays in the composition
    // while the draft is absent, and a result arriving then still reaches startCompress.
    val saveAs = rememberPdfSaveAs(navController, loader::startCompress)
    // The as? cast sends null or any other draft type to the prompt, returning before the scaffold
    // is built.
    val draft = state as? PdfCompressDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_compress_title),
        stringResource(R.string.tool_pdf_compress_subtitle),
        { navController.popBackStack() },
    ) {
        compiledItem("pdf-compress-file", ScreenItemContent(draft, 10))
        // The presets callback gets an untyped value and casts it, so anything but a
        // PdfCompressOption would throw here.
        compiledItem("pdf-compress-presets", ComposeScreenLambda(14, { preset: Any? -> loader.setCompressPreset(preset as PdfCompressOption) }, draft))
        compiledItem("pdf-compress-start", ComposeScreenLambda(15, saveAs, draft))
    }
}

/** Security: the file card, encrypt or unlock, the password, and the save-as start (while a password is typed). */
@Composable
internal fun PdfSecurityScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.securityDraft.collectAsState()
    val saveAs = rememberPdfSaveAs(navController, loader::startSecurity)
    val draft = state as? PdfSecurityDraft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    PdfConfigurationScaffold(
        stringResource(R.string.tool_pdf_security_title),
        stringResource(R.string.tool_pdf_security_subtitle),
        { navController.popBackStack() },
    ) {
        compiledItem("pdf-security-file", ScreenItemContent(draft, 8))
        item("pdf-security-mode") {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Two radio rows, true for encrypt and false for unlock; the one whose flag equals
                // draft.isEncrypt is selected. Both the row and the button call setSecurityMode,
                // so a tap on either target switches the mode.
                listOf(true to R.string.pdf_security_encrypt_mode, false to R.string.pdf_security_unlock_mode).forEach { (encrypt, label) ->
                    Row(Modifier.clickable { loader.setSecurityMode(encrypt) }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = draft.isEncrypt == encrypt, onClick = { loader.setSecurityMode(encrypt) })
                        Text(stringResource(label))
                    }
                }
            }
        }
        // The password field reports an untyped value, which is cast to String before it reaches
        // the draft.
        compiledItem("pdf-security-password", ComposeScreenLambda(11, draft, { password: Any? -> loader.setSecurityPassword(password as String) }))
        compiledItem("pdf-security-start", ComposeScreenLambda(12, draft, saveAs))
    }
}

/** Metadata: the panel of the document's fields, once PdfLoadCoroutine has read them; saving queues the update. */
@Composable
internal fun PdfMetadataScreen(viewModel: AppViewModel, navController: NavHostController) {
    val draft by viewModel.pageLoader.metadataDraft.collectAsState()
    // This draft is nullable rather than typed, so null alone shows the prompt.
    val metadata = draft ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    // A new action is built on each recomposition, but it is only called when the panel saves.
    val update = MetadataUpdateAction(viewModel)
    ScreenComposables.pdfMetadataPanel(
        metadata,
        { navController.popBackStack() },
        { title, author, subject, keywords, uri ->
            update(title as String, author as String, subject as String, keywords as String, uri as android.net.Uri)
            // The task centre opens right after the update call, whatever it did; the watermark
            // start below navigates only when startWatermark returns true.
            navController.navigate("tasks")
        },
    )
}

/** Watermark: the text, position and opacity edit the draft; the save-as start queues it. */
@Composable
internal fun PdfWatermarkScreen(viewModel: AppViewModel, navController: NavHostController) {
    val loader = viewModel.pageLoader
    val state by loader.watermarkDraftFlow.collectAsState()
    val draft = state ?: return EmptyPdfSelection(stringResource(R.string.pick_pdf_prompt))
    ScreenComposables.watermarkScreen(
        draft,
        { navController.popBackStack() },
        viewModel::updateWatermark,
        { uri -> if (loader.startWatermark(uri)) navController.navigate("tasks") },
    )
}
