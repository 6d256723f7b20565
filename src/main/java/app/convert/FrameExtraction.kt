package app.convert

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.ellezo.app.domain.model.ResolutionPreset
import java.io.File
import kotlin.math.roundToInt

/**
 * Video to image: the frame at [timeUs] (the nearest key frame; with no time, the one the platform
 * picks as representative), scaled by [resolution], written to [outputFile] as PNG when its name
 * ends in .png, else as JPEG (WEBP for .webp).
 */
internal suspend fun writeVideoFrame(
    transcoder: Transcoder,
    inputUri: Uri,
    outputFile: File,
    timeUs: Int?,
    resolution: ResolutionPreset,
): TranscodeResult {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(transcoder.context, inputUri)
        transcoder.reportProgress(30)
        val frame = (if (timeUs == null) retriever.frameAtTime else retriever.getFrameAtTime(timeUs.toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC))
            ?: return ConversionFailure("无法读取视频画面")
        val scale = resolution.scalePercent / 100.0
        val image = if (resolution == ResolutionPreset.ORIGINAL) frame else Bitmap.createScaledBitmap(
            frame,
            (frame.width * scale).roundToInt().coerceAtLeast(1),
            (frame.height * scale).roundToInt().coerceAtLeast(1),
            true,
        )
        transcoder.reportProgress(70)
        val format = when (outputFile.extension.lowercase()) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        outputFile.outputStream().use { image.compress(format, 92, it) }
        ExportDone
    } catch (e: RuntimeException) {
        // setDataSource throws IllegalArgumentException for a file it can't read.
        ConversionFailure(e.message ?: "无法读取视频画面")
    } finally {
        retriever.release()
    }
}
