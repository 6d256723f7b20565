/*
 * Bridges Media3 Transformer callbacks to a suspended coroutine. A completed export resumes it
 * with ExportDone, and an error resumes it with a ConversionFailure. Each callback resumes only
 * while the continuation is still active, so a cancelled or already-resumed continuation is left
 * alone.
 */
package app.convert

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ExportListener(
    private val continuation: CancellableContinuation<TranscodeResult>,
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        if (continuation.isActive) continuation.resume(ExportDone)
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        if (continuation.isActive) {
            // The error code name is preferred; if it is blank, the exception message is used,
            // then a fixed text.
            val message = exportException.errorCodeName.ifBlank {
                exportException.message ?: "Media3 export failed"
            }
            continuation.resume(ConversionFailure(message))
        }
    }
}
