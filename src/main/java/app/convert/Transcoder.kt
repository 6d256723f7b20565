/*
 * Entry point for media work: transcode runs a TranscodeJob and extractFrame writes one video
 * frame, both on the IO dispatcher. It holds the application context and the progress callback
 * that jobs reach through reportProgress. export runs a Media3 Transformer on a given looper. It
 * posts an ExportStarter to that looper's handler and shares an atomic transformer reference with
 * it, so a later cancel can be posted to the same looper.
 */
package app.convert

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.transformer.Transformer
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.ResolutionPreset
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class Transcoder(
    context: Context,
    private val onProgress: suspend (Int) -> Unit,
) {
    /**
     * Only the application context is kept, so long conversions hold no reference to a
     * shorter-lived context.
     */
    internal val context: Context = context.applicationContext

    internal suspend fun reportProgress(value: Int) {
        coroutineContext.ensureActive()
        // Cancellation is checked before reporting, and values are clamped, so 120 reports 100 and
        // -5 reports 0.
        onProgress(value.coerceIn(0, 100))
    }

    internal suspend fun export(
        looper: Looper,
        inputUri: Uri,
        outputFile: File,
        timeUs: Int?,
        resolution: ResolutionPreset,
    ): TranscodeResult {
        val scope = CoroutineScope(coroutineContext)
        val handler = Handler(looper)
        // Shared with ExportStarter; while it is still null, a cancel request finds nothing to
        // stop.
        val transformerRef = AtomicReference<Transformer?>(null)
        return try {
            suspendCancellableCoroutine<TranscodeResult> { continuation ->
                handler.post(
                    ExportStarter(
                        this@Transcoder,
                        timeUs,
                        looper,
                        transformerRef,
                        inputUri,
                        resolution,
                        outputFile,
                        handler,
                        continuation,
                        scope,
                    ),
                )
                continuation.invokeOnCancellation {
                    // The cancel is posted to the export's looper instead of being called on the
                    // cancelling thread.
                    handler.post { transformerRef.get()?.cancel() }
                }
            }
        } catch (error: CancellationException) {
            // The running export is stopped on its own looper and reported as cancelled.
            handler.post { transformerRef.get()?.cancel() }
            // Cancellation is returned as a result rather than rethrown, so callers of export
            // receive ExportCancelled.
            ExportCancelled
        }
    }

    /**
     * The withContext scope is passed to the job, so its progress scope shares this call's Job and
     * cancellation.
     */
    suspend fun transcode(task: ConversionTask): ConversionResult =
        withContext(Dispatchers.IO) { TranscodeJob(task, this@Transcoder).invoke(this) }

    suspend fun extractFrame(
        inputUri: Uri,
        outputFile: File,
        timeUs: Int?,
        resolution: ResolutionPreset,
    ): TranscodeResult = withContext(Dispatchers.IO) { writeVideoFrame(this@Transcoder, inputUri, outputFile, timeUs, resolution) }
}
