package app.conversion.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import app.convert.PdfCompressOption
import app.pdf.PdfOptions
import app.ui.compose.asComposable
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat

/*
 * The edits and starts of the compress, security and watermark drafts (metadata starts through
 * MetadataUpdateAction), and the names their pieces call.
 */

/** The compress draft's preset. */
fun PdfPageLoader.setCompressPreset(preset: PdfCompressOption) = compressDraftState.editDraft<PdfCompressDraft> { copy(preset = preset) }

/** The PDF with its images re-encoded at the draft's preset, saved as [output]. */
fun PdfPageLoader.startCompress(output: Uri): Boolean {
    val draft = compressDraftState.value as? PdfCompressDraft ?: return false
    val document = draft.document ?: return false
    return startPdfTask(output, ConversionKind.PDF_COMPRESS, listOf(document), options = PdfOptions(compress = draft.preset))
}

/** Encrypt ([encrypt]) or unlock: the security draft's step. */
fun PdfPageLoader.setSecurityMode(encrypt: Boolean) = securityDraftState.editDraft<PdfSecurityDraft> { copy(isEncrypt = encrypt) }

/** The security draft's password, as typed. */
fun PdfPageLoader.setSecurityPassword(password: String) = securityDraftState.editDraft<PdfSecurityDraft> { copy(password = password) }

/** The PDF protected by the draft's password, or opened with it and saved without one, as [output]. */
fun PdfPageLoader.startSecurity(output: Uri): Boolean {
    val draft = securityDraftState.value as? PdfSecurityDraft ?: return false
    return startPdfTask(
        output, ConversionKind.PDF_SECURITY, listOf(draft.document), options = PdfOptions(encrypt = draft.isEncrypt, password = draft.password),
    )
}

/** The draft's text on every page at its position and opacity, saved as [output]. */
fun PdfPageLoader.startWatermark(output: Uri): Boolean {
    val draft = watermarkDraftFlow.value ?: return false
    return startPdfTask(
        output, ConversionKind.PDF_WATERMARK, listOf(draft.document),
        options = PdfOptions(watermarkText = draft.text, watermarkOpacity = draft.opacity, watermarkPosition = draft.position),
    )
}

/**
 * A new task under the names MetadataUpdateAction builds it with: the output's label is the
 * task's output name; a task of one file keeps no file count.
 */
@Suppress("UNUSED_PARAMETER")
fun ConversionTask(
    id: String,
    sourceUri: String,
    sourceName: String,
    sourceFormat: FileFormat,
    targetFormat: FileFormat,
    outputUri: String?,
    fileSize: Long,
    fileCount: Int,
    status: ConversionStatus,
    kind: ConversionKind,
    payload: ConversionPayload,
    outputLabel: String?,
): ConversionTask = ConversionTask(
    id = id,
    sourceUri = sourceUri,
    sourceName = sourceName,
    sourceFormat = sourceFormat,
    targetFormat = targetFormat,
    outputUri = outputUri,
    fileSize = fileSize,
    status = status,
    kind = kind,
    payload = payload,
    outputName = outputLabel,
    bytesTotal = fileSize,
)

/** The watermark text field's label (PreviewComposables.content23). */
@Composable
fun WatermarkTextLabel() = PreviewComposables.content23.asComposable<@Composable () -> Unit>()()
