/*
 * Converts one still image in two passes over the source. A bounds-only decode sizes the work
 * first: the turned and cropped dimensions, the output size and a power-of-two sample size. A
 * subsampled decode then has those steps applied to it, is flattened onto white for JPEG and is
 * compressed into a workspace file. Each pass reopens the source through FileStorage, and copyExif
 * opens it a third time after the output exists, so the source must be readable more than once. An
 * unreadable image and running out of memory become Failure results, and cancellation is checked
 * after decoding and again before writing.
 */
package app.convert

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import app.util.FileStorage
import app.util2.ConversionUtils
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.suggestedOutputName
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The BitmapFactory engine for still images. It decodes the source, turns it by the payload's
 * rotation and mirrors it by its flip, crops it to the payload's aspect, scales it (fixed
 * width/height first, else the resolution preset capped by the longest edge) and encodes it at
 * the quality preset into the task's workspace. Unless the payload strips metadata, the source's
 * EXIF tags are carried over.
 */
class ImageConverter(private val fileStorage: FileStorage) : Converter {

    /**
     * Any image source qualifies, but the target must be one of the three formats formatOf names.
     */
    override fun supports(source: FileFormat, target: FileFormat): Boolean =
        source.category == FileCategory.IMAGE && target in listOf(FileFormat.JPG, FileFormat.PNG, FileFormat.WEBP)

    override suspend fun convert(task: ConversionTask): ConversionResult = withContext(Dispatchers.IO) {
        val payload = task.payload
        // With inJustDecodeBounds only the header is read: outWidth and outHeight are filled in,
        // no pixels are allocated, and the returned null bitmap is ignored.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        fileStorage.openInput(task.sourceUri).use { BitmapFactory.decodeStream(it, null, bounds) }
        // A size of zero or less means BitmapFactory could not parse the header, so nothing
        // further is tried.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext ConversionResult.Failure("图片已损坏或格式无效")
        // Folds any angle into 0..359, negative ones included: -90 gives ((-90 % 360) + 360) % 360
        // = 270.
        val rotation = ((payload.rotation ?: 0) % 360 + 360) % 360
        // A quarter turn swaps the sides, so the crop and output sizes are worked out on the image
        // as it will stand after turning.
        val turned = rotation == 90 || rotation == 270
        // 1 mirrors left to right, 2 top to bottom, 3 both; anything else leaves the image as it is.
        val flip = (payload.flip ?: 0).takeIf { it in 1..3 } ?: 0
        val aspect = payload.cropAspect?.let { ConversionUtils.parseAspectRatio(it) }
        val fullWidth = if (turned) bounds.outHeight else bounds.outWidth
        val fullHeight = if (turned) bounds.outWidth else bounds.outHeight
        // The crop is sized within the whole turned frame; with no aspect, the whole frame is
        // kept.
        val (cropWidth, cropHeight) = aspect?.let { ConversionUtils.fitToAspectRatio(fullWidth, fullHeight, it) }
            ?: (fullWidth to fullHeight)
        val (outWidth, outHeight) = outputSize(task, cropWidth, cropHeight)
        // The largest power of two that still decodes at least the output size.
        var sampleSize = 1
        // Example: a 4000x3000 crop with a 900x675 output. 4000/2 and 3000/2 fit, so sampleSize
        // becomes 2. 4000/4 = 1000 and 750 fit, so it becomes 4. 4000/8 = 500 falls below 900, so
        // the decode runs at 4 and yields about 1000x750.
        while (cropWidth / (sampleSize * 2) >= outWidth && cropHeight / (sampleSize * 2) >= outHeight) sampleSize *= 2
        val image = try {
            val decoded = fileStorage.openInput(task.sourceUri).use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            } ?: return@withContext ConversionResult.Failure("图片已损坏或格式无效")
            // The decode cannot be interrupted, so a cancel that arrives during it takes effect
            // here, before any more bitmaps are made.
            ensureActive()
            val rotated = if (rotation == 0 && flip == 0) decoded else {
                val matrix = Matrix().apply {
                    postRotate(rotation.toFloat())
                    // The scale comes after the rotation, so the flip mirrors the image as it
                    // stands once turned.
                    postScale(if (flip and 1 != 0) -1f else 1f, if (flip and 2 != 0) -1f else 1f)
                }
                Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            }
            val cropped = aspect?.let {
                // The crop is sized again on the real bitmap, because subsampling changed its size
                // from the header's figures. The offsets centre it; a 750x750 crop of 1000x750
                // starts at x = (1000 - 750) / 2 = 125.
                val (width, height) = ConversionUtils.fitToAspectRatio(rotated.width, rotated.height, it)
                Bitmap.createBitmap(rotated, (rotated.width - width) / 2, (rotated.height - height) / 2, width, height)
            } ?: rotated
            // Scaling to the exact output size can stretch the image when both fixed sides are
            // given.
            val scaled = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true)
            // JPEG has no alpha: transparent parts go on white rather than black.
            if (task.targetFormat == FileFormat.JPG && scaled.hasAlpha()) {
                Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply { drawColor(Color.WHITE); drawBitmap(scaled, 0f, 0f, null) }
                }
            } else {
                scaled
            }
        } catch (e: OutOfMemoryError) {
            // Catches an out-of-memory error from the decode or from any of the createBitmap calls
            // above.
            return@withContext ConversionResult.Failure("内存不足，图片分辨率过高")
        }
        ensureActive()
        val output = fileStorage.workFile(task, task.outputName ?: suggestedOutputName(task.sourceName, task.targetFormat))
        output.outputStream().use { image.compress(formatOf(task.targetFormat), qualityOf(task.quality), it) }
        // JPG output always gets the tags; PNG and WEBP get them only on Android R or later.
        if (!payload.stripMetadata && (task.targetFormat == FileFormat.JPG || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            copyExif(task, output)
        }
        ConversionResult.Success(listOf(Uri.fromFile(output).toString()), output.length())
    }

    /**
     * Example: a 4000x3000 crop with fixedWidth 1000 gives a height of 3000 * 1000 / 4000 = 750.
     * The multiplication is done in Long so that large sizes do not overflow Int.
     */
    private fun outputSize(task: ConversionTask, width: Int, height: Int): Pair<Int, Int> {
        val payload = task.payload
        val fixedWidth = payload.fixedWidthPx
        val fixedHeight = payload.fixedHeightPx
        return when {
            fixedWidth != null && fixedHeight != null -> fixedWidth to fixedHeight
            fixedWidth != null -> fixedWidth to max(1, (height.toLong() * fixedWidth / width).toInt())
            fixedHeight != null -> max(1, (width.toLong() * fixedHeight / height).toInt()) to fixedHeight
            else -> {
                var scale = task.resolution.scalePercent / 100.0
                val longestEdge = payload.longestEdgePx
                // Example: 4000x3000 at 50 % would give a longest edge of 2000. With longestEdgePx
                // 1600, the scale becomes 1600 / 4000 = 0.4, giving 1600x1200.
                if (longestEdge != null && max(width, height) * scale > longestEdge) scale = longestEdge.toDouble() / max(width, height)
                max(1, (width * scale).roundToInt()) to max(1, (height * scale).roundToInt())
            }
        }
    }

    private fun formatOf(format: FileFormat): Bitmap.CompressFormat = when (format) {
        FileFormat.PNG -> Bitmap.CompressFormat.PNG
        // WEBP_LOSSY exists only from Android R; earlier versions take the deprecated WEBP
        // constant.
        FileFormat.WEBP -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }

    /**
     * Bitmap.compress ignores the quality value for PNG.
     */
    private fun qualityOf(quality: QualityPreset): Int = when (quality) {
        QualityPreset.HIGH -> 92
        QualityPreset.BALANCED -> 80
        QualityPreset.SMALL -> 60
    }

    private fun copyExif(task: ConversionTask, output: File) {
        val source = fileStorage.openInput(task.sourceUri).use { ExifInterface(it) }
        val target = ExifInterface(output.path)
        // Only tags the source actually holds are copied; missing ones give null and are dropped.
        val tags = exifTags.mapNotNull { tag -> source.getAttribute(tag)?.let { tag to it } }
        // With nothing to copy, the output file is not rewritten.
        if (tags.isEmpty()) return
        tags.forEach { (tag, value) -> target.setAttribute(tag, value) }
        target.saveAttributes()
    }

    private companion object {
        val exifTags = listOf(
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_SOFTWARE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_TIMESTAMP,
        )
    }
}
