/*
 * Runs once on the handler's thread: it builds the clipped item and the scale effect, starts the
 * export and posts a ProgressPoll that re-posts itself every POLL_MS until the continuation is no
 * longer active. A RuntimeException while building or starting becomes a ConversionFailure on the
 * continuation instead of escaping the handler.
 */
package app.convert

import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.ScaleAndRotateTransformation
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import android.net.Uri
import com.ellezo.app.domain.model.ResolutionPreset
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts Transcoder.export's Media3 Transformer on [looper]: H.264 video with AAC sound, scaled by
 * [resolution], from [timeUs] on when given. The transformer goes into [transformerRef] so a
 * cancel can reach it; its end reaches [continuation] through ExportListener, and its progress
 * (10–95 %) is read every half second.
 */
internal class ExportStarter(
    private val transcoder: Transcoder,
    private val timeUs: Int?,
    private val looper: Looper,
    private val transformerRef: AtomicReference<Transformer?>,
    private val inputUri: Uri,
    private val resolution: ResolutionPreset,
    private val outputFile: File,
    private val handler: Handler,
    private val continuation: CancellableContinuation<TranscodeResult>,
    private val scope: CoroutineScope,
) : Runnable {
    override fun run() {
        // If the continuation was already cancelled or resumed before this ran, no transformer is
        // built.
        if (!continuation.isActive) return
        try {
            val item = MediaItem.Builder().setUri(inputUri).apply {
                timeUs?.let {
                    setClippingConfiguration(MediaItem.ClippingConfiguration.Builder().setStartPositionUs(it.toLong()).build())
                }
            }.build()
            // A scalePercent of 50 gives 0.5 on both axes, and ORIGINAL skips the effect.
            val scale = resolution.scalePercent / 100f
            val effects = if (resolution == ResolutionPreset.ORIGINAL) Effects.EMPTY else {
                Effects(emptyList(), listOf(ScaleAndRotateTransformation.Builder().setScale(scale, scale).build()))
            }
            val transformer = Transformer.Builder(transcoder.context)
                .setLooper(looper)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .setAudioMimeType(MimeTypes.AUDIO_AAC)
                .addListener(ExportListener(continuation))
                .build()
            // The transformer is stored before start, so a cancel that arrives during the export
            // already finds it.
            transformerRef.set(transformer)
            transformer.start(EditedMediaItem.Builder(item).setEffects(effects).build(), outputFile.path)
            handler.postDelayed(ProgressPoll(transformer), POLL_MS)
        } catch (e: RuntimeException) {
            // The continuation is resumed only while it is active, because it can be resumed just
            // once.
            if (continuation.isActive) continuation.resume(ConversionFailure(e.message ?: "Media3 export failed"))
        }
    }

    private inner class ProgressPoll(private val transformer: Transformer) : Runnable {
        private val holder = ProgressHolder()

        override fun run() {
            if (!continuation.isActive) return
            if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                // Transformer progress of 0–100 maps to 10–95 by integer division: 0 gives 10, 50
                // gives 52 and 100 gives 95.
                val percent = 10 + holder.progress * 85 / 100
                // reportProgress suspends, so it runs in scope and not on this handler callback.
                scope.launch { transcoder.reportProgress(percent) }
            }
            // The poll re-posts itself each time, and only the isActive check above ends it.
            handler.postDelayed(this, POLL_MS)
        }
    }

    private companion object {
        const val POLL_MS = 500L
    }
}
