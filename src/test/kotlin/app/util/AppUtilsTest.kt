/*
 * Checks helpers from app.util. classifyError maps failure messages to ErrorCode values,
 * filterPresetsByCategory offers the presets that fit a list of source formats and target names,
 * and varIntSize counts the 7-bit groups of a variable-length integer.
 */
package app.util

import app.errors.ErrorCode
import app.preset.BuiltinPresets
import app.util2.ConversionUtils
import com.ellezo.app.domain.model.FileFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppUtilsTest {

    @Test
    fun failureMessagesMapToTheStoredErrorCodes() {
        val cases = mapOf(
            "存储空间不足" to ErrorCode.INSUFFICIENT_STORAGE,
            "没有写入目标位置的权限" to ErrorCode.PERMISSION_DENIED,
            "密码错误" to ErrorCode.WRONG_PASSWORD,
            "需要密码才能打开" to ErrorCode.PASSWORD_REQUIRED,
            "图片分辨率过高" to ErrorCode.OUT_OF_MEMORY,
            "上次转换被系统中断" to ErrorCode.INTERRUPTED,
            "任务已取消" to ErrorCode.TASK_CANCELLED,
            "压缩包文件数量超过 10000" to ErrorCode.ARCHIVE_EXPANSION_LIMIT,
            "文件已损坏" to ErrorCode.INVALID_FILE,
            "设备不支持该视频编码" to ErrorCode.CODEC_UNAVAILABLE,
            "不支持的格式" to ErrorCode.UNSUPPORTED_FORMAT,
            "boom" to ErrorCode.UNKNOWN,
            "  " to ErrorCode.UNKNOWN,
        )
        for ((message, code) in cases) {
            // The message is the assertion text, so a failing case names itself. Blank text and
            // unmatched text both fall to UNKNOWN.
            assertEquals(message, code, classifyError(message))
        }
        assertEquals(ErrorCode.UNKNOWN, classifyError(null))

        // The stored name reads back and gives the card its text; a cancelled task has no suggestion.
        val stored = ErrorCode.valueOf(classifyError("文件已损坏").name)
        assertEquals("换一个文件重试", ConversionUtils.errorDescriptorFor(stored).suggestion)
        assertNull(ConversionUtils.errorDescriptorFor(ErrorCode.TASK_CANCELLED).suggestion)
    }

    @Test
    fun presetsAreOfferedForOneCategoryAndItsTargets() {
        val images = arrayListOf(FileFormat.PNG, FileFormat.JPG)
        // Two image sources with the target WEBP yield only img_web.
        assertEquals(listOf("img_web"), images.filterPresetsByCategory(listOf("WEBP"), BuiltinPresets.all).map { it.id })
        // With JPG and MP3 as targets, only the image presets for JPG come back, in the listed
        // order.
        assertEquals(
            listOf("img_original", "img_wechat", "img_avatar", "img_privacy"),
            images.filterPresetsByCategory(listOf("JPG", "MP3"), BuiltinPresets.all).map { it.id },
        )
        // A PNG mixed with an MP3 gets no preset, even though each file matches one of the
        // targets.
        assertEquals(emptyList<Any>(), arrayListOf(FileFormat.PNG, FileFormat.MP3).filterPresetsByCategory(listOf("JPG", "MP3"), BuiltinPresets.all))
    }

    /**
     * The 10-second timeout fails the test rather than letting it hang if the size loop never
     * ends.
     */
    @Test(timeout = 10_000)
    fun aNegativeVarIntTakesAllTenGroups() {
        // 300 needs 9 bits, which fit in two 7-bit groups. A negative value, read as unsigned,
        // fills all 64 bits and needs ten groups.
        assertEquals(listOf(1, 2, 10, 10), listOf(0L, 300L, -1L, Long.MIN_VALUE).map(::varIntSize))
    }
}
