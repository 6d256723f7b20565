/*
 * Converts one ConversionTask into VP8 video with Opus or Vorbis audio using LiTr's
 * MediaTransformer, suspending until the transform ends. It first reads the source's width,
 * height, bitrate and frame rate. From these and the task's resolution and quality presets it
 * derives even output dimensions and bitrate targets. It then starts the transform with a
 * TranscodeListener that holds the continuation. Progress goes through the shared Transcoder, and
 * the transformer is released on every exit path, including cancellation.
 */
package app.convert

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import com.linkedin.android.litr.MediaTransformer
import com.linkedin.android.litr.TransformationOptions
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.QualityPreset
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TranscodeJob(
    private val task: ConversionTask,
    private val transcoder: Transcoder,
) {
    suspend operator fun invoke(scope: CoroutineScope): ConversionResult {
        val context = transcoder.context
        val inputUri = Uri.parse(task.sourceUri)
        // A missing output URI returns a user-facing failure before any media is opened.
        val outputUriText = task.outputUri ?: return ConversionResult.Failure("没有选择输出文件")
        val outputUri = Uri.parse(outputUriText)
        // If the source cannot be read or lacks positive dimensions, the job ends with a failure
        // and no transform starts.
        val metadata = readMetadata(context, inputUri)
            ?: return ConversionResult.Failure("无法读取视频尺寸，请换一个文件重试")
        // scalePercent 50 gives 0.5, so a 1279x720 source becomes 639.5x360, truncated to 639x360
        // and evened to 638x360.
        val scale = task.resolution.scalePercent / 100.0
        val outputWidth = (metadata.width * scale).toInt().evenAtLeastTwo()
        val outputHeight = (metadata.height * scale).toInt().evenAtLeastTwo()
        val videoFormat = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_VP8,
            outputWidth,
            outputHeight,
        ).apply {
            // A missing or non-positive source bitrate falls back to a base of 4,000,000.
            val baseBitrate = metadata.bitrate?.takeIf { it > 0 } ?: 4_000_000L
            val ratio = when (task.quality) {
                QualityPreset.HIGH -> 0.80
                QualityPreset.BALANCED -> 0.45
                QualityPreset.SMALL -> 0.25
            }
            // The target is base times ratio, clamped to 600 kbps–12 Mbps. For example, a 10 Mbps
            // source at BALANCED gives 4.5 Mbps, while 1 Mbps at SMALL gives 250 kbps, which is
            // raised to the 600 kbps floor.
            setInteger(
                MediaFormat.KEY_BIT_RATE,
                (baseBitrate * ratio).toLong().coerceIn(600_000L, 12_000_000L).toInt(),
            )
            setInteger(MediaFormat.KEY_FRAME_RATE, metadata.frameRate)
            // The key-frame interval is given in seconds, so a key frame is requested every 5
            // seconds.
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5)
            // Surface colour format means the encoder takes frames from a Surface rather than from
            // byte buffers.
            setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            )
        }
        // Opus is chosen on Android Q and later, and Vorbis otherwise; both are 48 kHz stereo,
        // with bitrate set by quality alone.
        val audioFormat = MediaFormat.createAudioFormat(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaFormat.MIMETYPE_AUDIO_OPUS
            } else {
                MediaFormat.MIMETYPE_AUDIO_VORBIS
            },
            48_000,
            2,
        ).apply {
            val bitrate = when (task.quality) {
                QualityPreset.HIGH -> 128_000
                QualityPreset.BALANCED -> 96_000
                QualityPreset.SMALL -> 64_000
            }
            setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        }
        val mediaTransformer = MediaTransformer(context)
        // Built from the caller's context, this scope shares the caller's Job, so work launched in
        // it stops when the job is cancelled.
        val progressScope = CoroutineScope(scope.coroutineContext)
        // A granularity of 100 sets how finely progress is reported, and source metadata is
        // stripped from the output.
        val options = TransformationOptions.Builder()
            .setGranularity(100)
            .setRemoveMetadata(true)
            .build()

        return try {
            // 8% is reported before the transform starts; reportProgress throws if the job is
            // already cancelled, so nothing is started.
            transcoder.reportProgress(8)
            suspendCancellableCoroutine<ConversionResult> { continuation ->
                continuation.invokeOnCancellation {
                    // Cancelling the suspended coroutine stops the transform with the same task id
                    // it was started under.
                    mediaTransformer.cancel(task.id)
                }
                val listener = TranscodeListener(continuation, progressScope, transcoder, outputUri)
                mediaTransformer.transform(
                    task.id,
                    inputUri,
                    outputUri,
                    videoFormat,
                    audioFormat,
                    listener,
                    options,
                )
            }
        } catch (error: CancellationException) {
            // The cancel is repeated for cancellation that reaches here outside the callback.
            // runCatching keeps a failing cancel from replacing the CancellationException, which
            // is rethrown.
            runCatching { mediaTransformer.cancel(task.id) }
            throw error
        } finally {
            // Release runs after success, failure and cancellation alike, so the transformer is
            // never reused.
            mediaTransformer.release()
        }
    }

    /**
     * Clearing the lowest bit rounds down to even, with 2 as the floor: 639 becomes 638, and 0 or
     * 1 become 2.
     */
    private fun Int.evenAtLeastTwo(): Int =
        if (this < 2) 2 else this and 1.inv()

    /**
     * Returns null when the source cannot be opened or has no positive width and height; any
     * thrown error is also turned into null.
     */
    private fun readMetadata(context: Context, uri: Uri): VideoMetadata? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()
            val height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
            if (width == null || height == null || width <= 0 || height <= 0) return null
            val bitrate = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toLongOrNull()
            // The capture frame rate is rounded and clamped to 15–60, so 29.97 gives 30 and 120
            // gives 60. If it is absent or unparsable, 30 is used.
            val fps = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                ?.toFloatOrNull()
                ?.roundToInt()
                ?.coerceIn(15, 60)
                ?: 30
            VideoMetadata(width, height, bitrate, fps)
        } catch (_: Throwable) {
            null
        } finally {
            // The retriever is released on every path, including the early null return.
            retriever.release()
        }
    }
}
