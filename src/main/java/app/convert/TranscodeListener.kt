package app.convert

import android.media.MediaFormat
import android.net.Uri
import com.ellezo.app.domain.model.ConversionResult
import com.linkedin.android.litr.MediaTransformer
import com.linkedin.android.litr.TransformationListener
import com.linkedin.android.litr.TransformationOptions
import com.linkedin.android.litr.analytics.TrackTransformationInfo
import java.io.File
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands one LiTr transform's events on: its progress to the task (8 % at the start, 100 % at the
 * end), its end to [continuation] as the written output, a failure with LiTr's message, or a
 * cancellation.
 */
internal class TranscodeListener(
    private val continuation: CancellableContinuation<ConversionResult>,
    private val scope: CoroutineScope,
    private val transcoder: Transcoder,
    private val outputUri: Uri,
) : TransformationListener {
    override fun onStarted(id: String) = Unit

    override fun onProgress(id: String, progress: Float) {
        scope.launch { transcoder.reportProgress((8 + progress * 92).roundToInt()) }
    }

    override fun onCompleted(id: String, trackTransformationInfos: List<TrackTransformationInfo>?) {
        if (!continuation.isActive) return
        val size = transcoder.context.contentResolver.openFileDescriptor(outputUri, "r")?.use { it.statSize } ?: 0L
        continuation.resume(ConversionResult.Success(listOf(outputUri.toString()), size))
    }

    override fun onCancelled(id: String, trackTransformationInfos: List<TrackTransformationInfo>?) {
        continuation.cancel()
    }

    override fun onError(id: String, cause: Throwable?, trackTransformationInfos: List<TrackTransformationInfo>?) {
        if (continuation.isActive) {
            continuation.resume(ConversionResult.Failure(cause?.message ?: "LiTr 转码失败"))
        }
    }
}

/** LiTr 1.4 writes to a file path: a file Uri's path is the output. */
internal fun MediaTransformer.transform(
    requestId: String,
    inputUri: Uri,
    outputUri: Uri,
    targetVideoFormat: MediaFormat?,
    targetAudioFormat: MediaFormat?,
    listener: TransformationListener,
    options: TransformationOptions?,
) = transform(requestId, inputUri, outputUri.path!!, targetVideoFormat, targetAudioFormat, listener, options)

/**
 * LiTr 1.4 has no such option, and needs none: its MediaMuxer target writes the tracks alone, so
 * no metadata of the source reaches the output.
 */
internal fun TransformationOptions.Builder.setRemoveMetadata(remove: Boolean): TransformationOptions.Builder = this
