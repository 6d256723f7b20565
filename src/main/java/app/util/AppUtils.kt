package app.util

import android.media.MediaCodecList
import android.os.Build
import codec.CodecInfo
import codec.CodecSupport
import com.ellezo.app.domain.model.FileFormat
import app.errors.ErrorCode
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import app.preset.Preset

/**
 * Returns presets only when every format in the receiver has the same category. An empty receiver
 * or mixed categories give an empty list. Within that category, only presets whose targetFormat
 * appears in targetFormats are kept.
 */
internal fun ArrayList<FileFormat>.filterPresetsByCategory(
    targetFormats: List<String>,
    presets: List<Preset>,
): List<Preset> {
    val categories = map { it.category }.distinct()
    if (categories.size != 1) return emptyList()
    val category = categories.single()
    return presets.filter { it.category == category && it.targetFormat.name in targetFormats }
}

/**
 * Accepts 2 through 36 inclusive; any other radix throws IllegalArgumentException.
 */
public fun checkRadix(radix: Int) {
    require(radix in 2..36) {
        "radix $radix was not in valid range ${2..36}"
    }
}

/**
 * Delegates to java.util.concurrent.TimeUnit.convert, which truncates toward zero and clamps at
 * Long.MIN_VALUE/MAX_VALUE, so 1500 milliseconds to seconds gives 1.
 */
public fun convertDuration(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())

/**
 * Identical to convertDuration, with the same truncation and clamping.
 */
public fun convertTimeUnit(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())

/**
 * Returns the zero-based index of the highest 1 bit, or -1 for 0, so 0b1011 gives 3. Because ushr
 * shifts zeros in, a negative input gives 31.
 */
internal fun highestSetBit(x: Int): Int {
    var value = x
    var i = -1
    while (value != 0) {
        i++; value = value ushr 1
    }
    return i
}

/**
 * Same bit scan as highestSetBit; reduceModulo uses it as the polynomial degree.
 */
internal fun degreeOf(x: Int): Int {
    var value = x
    var i = -1
    while (value != 0) {
        i++; value = value ushr 1
    }
    return i
}

internal fun decimalDigitValue(c: Char): Int {
    // Character.digit also accepts non-ASCII Unicode decimal digits, so those return their value
    // instead of throwing.
    val digit = Character.digit(c.code, 10)
    if (digit < 0) throw IllegalArgumentException("Char $c is not a decimal digit")
    return digit
}

public fun charsEqual(c: Char, other: Char, ignoreCase: Boolean): Boolean {
    if (c == other) return true
    if (!ignoreCase) return false
    val upper = Character.toUpperCase(c)
    val otherUpper = Character.toUpperCase(other)
    // The extra lowercase comparison catches characters whose uppercase forms differ but whose
    // lowercase forms match.
    return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
}

/**
 * Uses 1024-based units with one decimal place, so 1536 gives "1.5 KB" and 1023 gives "1023 B".
 * The decimal separator follows the default locale, and negative sizes fall through to bytes.
 */
public fun formatFileSize(size: Long): String {
    val kb = 1024.0
    val mb = kb * 1024
    val gb = mb * 1024
    return when {
        size >= gb -> "%.1f GB".format(size / gb)
        size >= mb -> "%.1f MB".format(size / mb)
        size >= kb -> "%.1f KB".format(size / kb)
        else -> "$size B"
    }
}

/**
 * Returns the first matching code, so check order decides overlaps. WRONG_PASSWORD is tested
 * before PASSWORD_REQUIRED, and CODEC_UNAVAILABLE before UNSUPPORTED_FORMAT, so the more specific
 * code wins when a message matches both.
 */
public fun classifyError(message: String?): ErrorCode {
    val msg = message?.trim() ?: return ErrorCode.UNKNOWN
    if (msg.isEmpty()) return ErrorCode.UNKNOWN
    if (msg.contains("空间不足")) return ErrorCode.INSUFFICIENT_STORAGE
    if (msg.contains("权限")) return ErrorCode.PERMISSION_DENIED
    if (msg.contains("密码错误")) return ErrorCode.WRONG_PASSWORD
    if (msg.contains("密码")) return ErrorCode.PASSWORD_REQUIRED
    if (msg.contains("内存") || msg.contains("分辨率过高")) return ErrorCode.OUT_OF_MEMORY
    if (msg.contains("中断")) return ErrorCode.INTERRUPTED
    if (msg.contains("取消")) return ErrorCode.TASK_CANCELLED
    if (msg.contains("展开体积") || msg.contains("不安全路径") || msg.contains("超出安全限制") || msg.contains("文件数量超过")) {
        return ErrorCode.ARCHIVE_EXPANSION_LIMIT
    }
    if (msg.contains("损坏") || msg.contains("无效")) return ErrorCode.INVALID_FILE
    if (msg.contains("编码") && (msg.contains("不支持") || msg.contains("硬件"))) return ErrorCode.CODEC_UNAVAILABLE
    if (msg.contains("不支持")) return ErrorCode.UNSUPPORTED_FORMAT
    return ErrorCode.UNKNOWN
}

/**
 * Set by the first getCodecSupport call; later calls return it without querying MediaCodecList
 * again.
 */
var cachedCodecSupport: CodecSupport? = null

public fun getCodecSupport(): CodecSupport {
    cachedCodecSupport?.let { return it }
    val infos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
    var videoH264 = false
    var videoHevc = false
    var videoVp8 = false
    var videoVp9 = false
    var videoAv1Decode = false
    var videoAv1Encode = false
    // Start values act as a floor, so the reported resolution is never below 1920x1080.
    var maxResW = 1920
    var maxResH = 1080
    val allCodecs = mutableListOf<CodecInfo>()

    for (info in infos) {
        // Before Android Q there is no hardware flag, so any codec whose name lacks the built-in
        // software prefixes is treated as hardware.
        val isHardware = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            info.isHardwareAccelerated
        } else {
            !info.name.startsWith("OMX.google.", true) &&
                !info.name.startsWith("c2.android.", true)
        }
        val isEncoder = info.isEncoder
        for (mime in info.supportedTypes) {
            val lower = mime.lowercase()
            // If capability lookup throws, that type's limits are recorded as 0 and do not raise
            // the maxima.
            val hwCaps = runCatching { info.getCapabilitiesForType(mime) }.getOrNull()
            val videoCaps = hwCaps?.videoCapabilities
            val maxW = videoCaps?.supportedWidths?.upper ?: 0
            val maxH = videoCaps?.supportedHeights?.upper ?: 0
            // Width and height maxima are tracked separately, so the reported pair may come from
            // two different codecs.
            if (maxW > maxResW) maxResW = maxW
            if (maxH > maxResH) maxResH = maxH

            allCodecs += CodecInfo(lower, isEncoder, isHardware, maxW, maxH)

            if (isEncoder && isHardware) {
                when (lower) {
                    "video/avc" -> videoH264 = true
                    "video/hevc" -> videoHevc = true
                    "video/x-vnd.on2.vp8" -> videoVp8 = true
                    "video/x-vnd.on2.vp9" -> videoVp9 = true
                    "video/av01" -> videoAv1Encode = true
                }
            }
            // AV1 is the only type checked for hardware decoding; all other flags track hardware
            // encoders.
            if (!isEncoder && isHardware && lower == "video/av01") {
                videoAv1Decode = true
            }
        }
    }

    val maxResolution = "${maxResW}x${maxResH}"
    // Only encoders reach allCodecs, even though decoders were recorded during the scan.
    val encoders = allCodecs.filter { it.isEncoder }

    return CodecSupport(
        videoH264Encode = videoH264,
        videoHevcEncode = videoHevc,
        videoVp8Encode = videoVp8,
        videoVp9Encode = videoVp9,
        videoAv1Decode = videoAv1Decode,
        videoAv1Encode = videoAv1Encode,
        maxResolution = maxResolution,
        allCodecs = encoders,
    ).also { cachedCodecSupport = it }
}

// Extends a match that already covers startLength bytes, returning its total length (at most maxLength)
internal fun matchLength(data: ByteArray, pos: Int, distance: Int, startLength: Int, maxLength: Int): Int {
    // Example: pos 10, distance 3, startLength 3, maxLength 8 compares bytes 13..17 with bytes
    // 10..14 and stops at the first mismatch or at index 18.
    val end = maxLength + pos
    var index = startLength + pos
    while (index < end && data[index] == data[index - distance]) {
        index++
    }
    return index - pos
}

// Number of 7-bit groups needed to encode the value
public fun varIntSize(value: Long): Int {
    // The do-while counts at least one group, so 0 gives 1. 300 gives 2 because 300 ushr 7 is 2,
    // and 2 ushr 7 is 0; ushr shifts zeros in, so a negative value takes all ten groups.
    var remaining = value
    var size = 0
    do {
        size++
        remaining = remaining ushr 7
    } while (remaining != 0L)
    return size
}

/**
 * isSpaceChar adds the no-break spaces that isWhitespace rejects.
 */
public fun isBlankChar(c: Char): Boolean =
    Character.isWhitespace(c) || Character.isSpaceChar(c)

/**
 * Always throws; it never returns normally.
 */
internal fun throwMissingSavedState(key: String) {
    throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type." +
            " This can occur if the value was saved with a different type" +
            " or if the saved state was modified unexpectedly.",
    )
}

// Multiplication of two polynomials over GF(2), reduced modulo n
internal fun gfMultiply(a: Int, b: Int, n: Int): Int {
    // Both operands are reduced first so the shift-and-add loop works on values below n's degree.
    // Example with n = 7: a = 3, b = 3 gives result 3, then modB 6 xor 7 = 1, then 3 xor 1 = 2.
    val modA = polynomialRemainder(a, n)
    var modB = polynomialRemainder(b, n)
    var result = 0
    if (modB != 0) {
        val highestN = 1 shl highestSetBit(n)
        var modA = modA
        while (modA != 0) {
            if ((modA and 1) == 1) result = result xor modB
            modB = modB shl 1
            // Once modB reaches n's top bit, xor with n removes that degree and keeps modB
            // reduced.
            if (modB >= highestN) modB = modB xor n
            modA = modA ushr 1
        }
    }
    return result
}

// Passes the map to the block in chunks of at most 999 entries
public fun <K : Any, V> fetchInChunks(map: HashMap<K, V>, block: (HashMap<K, V?>) -> Unit) {
    // The same chunk map is cleared after each block call, so block must not keep a reference to
    // it. Example: 2500 entries produce chunks of 999, 999 and 502.
    val chunk = HashMap<K, V?>(999)
    var count = 0
    for (key in map.keys) {
        chunk[key] = map[key]
        count++
        if (count == 999) {
            block.invoke(chunk)
            chunk.clear()
            count = 0
        }
    }
    if (count > 0) {
        block.invoke(chunk)
    }
}

// Remainder of polynomial division over GF(2)
internal fun polynomialRemainder(a: Int, b: Int): Int {
    // Division by zero prints to stderr and returns 0 instead of throwing.
    if (b == 0) {
        System.err.println("Error: to be divided by 0")
        return 0
    }
    var value = a
    // Each pass xors in b shifted to value's top degree, clearing that bit. Example: a = 6 (110),
    // b = 7 (111) gives 1. A 0 value has degree -1 and ends the loop.
    while (highestSetBit(value) >= highestSetBit(b)) {
        value = value xor (b shl (highestSetBit(value) - highestSetBit(b)))
    }
    return value
}

/**
 * Computes the same remainder as polynomialRemainder, using degreeOf for the degree.
 */
internal fun reduceModulo(a: Int, b: Int): Int {
    if (b == 0) {
        System.err.println("Error: to be divided by 0")
        return 0
    }
    var value = a
    while (degreeOf(value) >= degreeOf(b)) {
        value = value xor (b shl (degreeOf(value) - degreeOf(b)))
    }
    return value
}

/**
 * Security and memory errors get fixed user-facing messages. Argument and IO errors use their own
 * message when present, and any other throwable, or a missing message, falls back to fallback.
 */
internal fun errorMessageOf(fallback: String?, error: Throwable): String? = when (error) {
    is SecurityException -> "没有读取 PDF 或写入目标位置的权限"
    is OutOfMemoryError -> "PDF 页面过大，设备内存不足"
    is IllegalArgumentException -> error.message ?: fallback
    is IOException -> error.message ?: fallback
    else -> fallback
}
