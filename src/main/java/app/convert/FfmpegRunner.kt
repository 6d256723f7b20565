package app.convert

import com.arthenica.ffmpegkit.FFmpegKit
import convert.ConversionResult
import taggedholder.TaggedHolder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Runs one FFmpeg command through FFmpegKit and suspends until it ends. Its statistics move the
 * task's progress from 15 % to 92 % (FfmpegProgressListener); its completion comes back through
 * TaggedHolder as a convert.ConversionResult. Cancelling the caller cancels the session, which
 * stops ffmpeg.
 */
internal object FfmpegRunner {
    /** TaggedHolder's kind for the FFmpeg completion callback. */
    private const val COMPLETION_KIND = 1

    /** Where the bar stands when ffmpeg starts. */
    const val START_PERCENT = 15

    suspend fun run(arguments: Array<String>, durationMs: Long, expectedSize: Long, engine: ConversionEngine?): ConversionResult {
        engine?.reportProgress(START_PERCENT)
        // Progress updates run one after another, so a later percent is never saved before an
        // earlier one; the run returns once the last of them is saved.
        return withContext(Dispatchers.IO.limitedParallelism(1)) {
            coroutineScope {
                val scope = RunScope(coroutineContext)
                suspendCancellableCoroutine { continuation ->
                    val listener = engine?.let {
                        FfmpegProgressListener(scope, durationMs, expectedSize, AtomicInteger(START_PERCENT), scope, it)
                    }
                    val session = FFmpegKit.executeWithArgumentsAsync(arguments, TaggedHolder(continuation, COMPLETION_KIND), null, listener)
                    continuation.invokeOnCancellation { FFmpegKit.cancel(session.sessionId) }
                }
            }
        }
    }

    private class RunScope(override val coroutineContext: CoroutineContext) : CoroutineScope
}
