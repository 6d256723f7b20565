/*
 * Gathers stateless helpers in the companion object, used without an instance: result sharing and
 * opening, error descriptors, cursor and SQLite lookups, text formatting, aspect-ratio and overlay
 * geometry, and Bundle writes. shareResults and openResult both get their targets from
 * outputUriList, which turns the task's stored URI strings into Uri objects. errorDescriptorFor
 * builds its texts through getLocalizedString, which reads the shared AppContextHolder.context and
 * falls back to the built-in Chinese defaults when no context is set. parseAspectRatio yields the
 * Pair that fitToAspectRatio takes. The instance part only uses kind to switch toString and
 * hashCode to the class's simple name.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import appcontext.AppContextHolder
import app.convert.OverlayLayout
import app.convert.OverlayPosition
import androidx.sqlite.SQLiteConnection
import app.errors.ConversionError
import app.errors.ErrorCode
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Helpers for sharing and opening conversion results, error descriptors and overlay layout,
 * plus cursor, SQLite, coroutine, serialization and saved-state utilities.
 */
abstract class ConversionUtils(
    val kind: Int
) {
    companion object {
        /**
         * Sends every output URI through a system chooser, and does nothing when the task has no
         * outputs.
         */
        fun shareResults(context: Context, task: ConversionTask) {
            val uris = outputUriList(task)
            val intent = if (uris.isEmpty()) {
                null
            } else {
                // Two or more URIs use ACTION_SEND_MULTIPLE with an ArrayList extra, and exactly
                // one uses ACTION_SEND with a single Uri extra. In both cases the target format's
                // MIME type applies to all items.
                Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).apply {
                    type = task.targetFormat.mimeType
                    if (uris.size > 1) {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                    } else {
                        putExtra(Intent.EXTRA_STREAM, uris.first())
                    }
                    // Lets the receiving app read the content URIs without holding its own
                    // permission on them.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } ?: return

            // Any failure while starting the chooser is caught by runCatching and dropped, so the
            // caller gets no signal.
            runCatching { context.startActivity(Intent.createChooser(intent, "分享转换后的文件")) }
        }

        fun currentThreadId(): Long = Thread.currentThread().getId()

        /**
         * Names the decoder's runtime class in the message, so it shows which decoder was used in
         * place of SavedStateDecoder; 256 is only the initial buffer capacity.
         */
        fun cannotDeserializeMessage(serialName: String, decoder: Decoder): String {
            return buildString(256) {
                append("Cannot deserialize ").append(serialName).append(" with '")
                append(decoder::class.simpleName).append("'. This serializer can only be used with SavedStateDecoder. ")
                append("Use 'decodeFromSavedState' instead.")
            }
        }

        /**
         * Examples: ("(abc)", "abc") gives true, ("( abc )", "abc") gives true after the trim,
         * ("(a)(b)", "a)(b") gives false because depth reaches zero at index 2, and ("abc", "xyz")
         * gives false because the first character is not '('.
         */
        fun isEqualIgnoringParens(current: String, expected: String): Boolean {
            // 1. 快速短路：两者相等时直接返回
            if (current == expected) return true
            // 2. 空字符串处理：空串无论是否有括号都不符合要求
            if (current.isEmpty()) return false

            // 3. 合法性校验：字符串必须以'('开头，且最外层括号必须在末尾闭合
            var depth = 0
            for ((idx, char) in current.withIndex()) {
                // 首字符必须是'('（满足"括号在首尾"的第一步）
                if (idx == 0 && char != '(') return false
                // 统计括号深度
                when (char) {
                    '(' -> depth++
                    ')' -> {
                        // Depth cannot go below zero before this check fires, since the first
                        // character must be '(' and any return to zero before the end exits at
                        // once.
                        depth--
                        // 最外层括号只允许在尾字符处闭合
                        if (depth == 0 && idx != current.lastIndex) {
                            return false
                        }
                    }
                }
            }

            // 4. 去除首尾括号及空白后比较（仅当字符串是合法的(text)格式时才执行）
            return if (depth == 0) {
                // Removes only the first and last characters, so inner parentheses stay: "((x))"
                // compared with "(x)" is true.
                current.substring(1, current.lastIndex).trim() == expected
            } else {
                // 括号未正确闭合 → 不参与比较
                false
            }
        }

        /**
         * Mirror of cannotDeserializeMessage for the encoding direction.
         */
        fun cannotSerializeMessage(serialName: String, encoder: Encoder): String {
            return buildString(256) {
                append("Cannot serialize ").append(serialName).append(" with '")
                append(encoder::class.simpleName).append("'. This serializer can only be used with SavedStateEncoder. ")
                append("Use 'encodeToSavedState' instead.")
            }
        }

        fun formatCollection(collection: Collection<*>): String {
            return if (collection.isNotEmpty()) {
                // Example: [a, b] joins to "\na,\nb\n" before passing through prependIndent, and "},"
                // is then appended. An empty collection gives just " }".
                (
                    collection.joinToString(
                        separator = ",\n", prefix = "\n", postfix = "\n"
                    )
                ).prependIndent() + "},"
            } else {
                " }"
            }
        }

        /**
         * The when is exhaustive over ErrorCode, so a new enum constant will not compile until it
         * gets a descriptor here.
         */
        fun errorDescriptorFor(code: ErrorCode): ConversionError = when (code) {
            ErrorCode.UNSUPPORTED_FORMAT -> ConversionError(
                title = getLocalizedString(R.string.error_unsupported_format_title, "暂不支持该格式转换"),
                suggestion = getLocalizedString(R.string.error_unsupported_format_hint, "在工具页查看该格式可用的操作")
            )
            ErrorCode.INVALID_FILE -> ConversionError(
                title = getLocalizedString(R.string.error_corrupt_title, "文件无效或已损坏"),
                suggestion = getLocalizedString(R.string.error_corrupt_hint, "换一个文件重试")
            )
            ErrorCode.PERMISSION_DENIED -> ConversionError(
                title = getLocalizedString(R.string.error_permission_title, "没有访问该文件的权限"),
                suggestion = getLocalizedString(R.string.error_permission_hint, "重新选择文件以重新授权")
            )
            ErrorCode.INSUFFICIENT_STORAGE -> ConversionError(
                title = getLocalizedString(R.string.error_storage_title, "存储空间不足"),
                suggestion = getLocalizedString(R.string.error_storage_hint, "清理缓存或删除部分文件后重试")
            )
            ErrorCode.CODEC_UNAVAILABLE -> ConversionError(
                title = getLocalizedString(R.string.error_codec_title, "当前设备不支持该媒体编码"),
                suggestion = getLocalizedString(R.string.error_codec_hint, "改用 MP4 / MP3 等通用格式")
            )
            ErrorCode.OUT_OF_MEMORY -> ConversionError(
                title = getLocalizedString(R.string.error_oom_title, "文件分辨率过高，内存不足"),
                suggestion = getLocalizedString(R.string.error_oom_hint, "选择更小的输出尺寸后重试")
            )
            ErrorCode.PASSWORD_REQUIRED -> ConversionError(
                title = getLocalizedString(R.string.error_password_needed_title, "该 PDF 受密码保护"),
                suggestion = getLocalizedString(R.string.error_password_needed_hint, "在 PDF 加密/解密工具中输入密码")
            )
            ErrorCode.WRONG_PASSWORD -> ConversionError(
                title = getLocalizedString(R.string.error_invalid_password_title, "密码错误"),
                suggestion = getLocalizedString(R.string.error_invalid_password_hint, "确认密码后重试")
            )
            ErrorCode.NATIVE_ENGINE_FAILED -> ConversionError(
                title = getLocalizedString(R.string.error_native_failed_title, "转换引擎执行失败"),
                suggestion = getLocalizedString(R.string.error_native_failed_hint, "可尝试切换兼容模式后重试")
            )
            // This is the only descriptor built without a suggestion.
            ErrorCode.TASK_CANCELLED -> ConversionError(
                title = getLocalizedString(R.string.error_cancelled_title, "任务已取消")
            )
            ErrorCode.INTERRUPTED -> ConversionError(
                title = getLocalizedString(R.string.error_interrupted_title, "上次转换被系统中断，请重试"),
                suggestion = getLocalizedString(R.string.error_interrupted_hint, "重新开始该转换")
            )
            ErrorCode.ARCHIVE_EXPANSION_LIMIT -> ConversionError(
                title = getLocalizedString(R.string.error_zip_limit_title, "压缩包超出安全限制"),
                suggestion = getLocalizedString(R.string.error_zip_limit_hint, "换一个压缩包，或减少其中的文件后重试")
            )
            ErrorCode.UNKNOWN -> ConversionError(
                title = getLocalizedString(R.string.error_unknown_title, "转换失败"),
                suggestion = getLocalizedString(R.string.error_unknown_hint, "重新选择文件后重试")
            )
        }

        /**
         * Tries the plain name first, then the same name wrapped in backticks, for cursors whose
         * column labels kept the quoting. It returns -1 when neither is found and never throws.
         */
        fun findColumnIndex(c: Cursor, name: String): Int {
            val exactMatch = c.getColumnIndex(name)
            if (exactMatch >= 0) {
                return exactMatch
            }

            val quotedName = "`$name`"
            val quotedMatch = c.getColumnIndex(quotedName)
            if (quotedMatch >= 0) {
                return quotedMatch
            }

            return -1
        }

        /**
         * Listing the available columns is only for the error text. If reading columnNames itself
         * fails, the message says "unknown" and the lookup error is still thrown.
         */
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            val index = findColumnIndex(c, name)
            if (index >= 0) return index

            val availableColumns = try {
                c.columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        /**
         * Returns -1 when the last statement changed no rows, because last_insert_rowid() would
         * otherwise report a rowid left over from an earlier insert. changeCount has to run first,
         * and since both queries are SELECTs, neither resets the other's value.
         */
        fun lastInsertRowId(connection: SQLiteConnection): Long {
            if (changeCount(connection) == 0) return -1L
            val value = connection.prepare("SELECT last_insert_rowid()").use { statement ->
                statement.step()
                statement.getLong(0)
            }
            return value
        }

        /**
         * SQLite's changes() counts the rows changed by the most recent INSERT, UPDATE or DELETE
         * on this connection. The Long result is narrowed to Int.
         */
        fun changeCount(connection: SQLiteConnection): Int {
            val value = connection.prepare("SELECT changes()").use { statement ->
                statement.step()
                statement.getLong(0)
            }
            return value.toInt()
        }

        fun Collection<*>.joinObjectEntries(): String {
            // prependIndent also indents the closing " }". For [a, b] the result is the indented
            // line "a,b" followed by a more deeply indented "}", with no line break between them.
            return joinToString(",").prependIndent() + " }".prependIndent()
        }

        fun Collection<*>.joinObjectEntriesWithComma(): String {
            return joinToString(",").prependIndent() + "},".prependIndent()
        }

        /**
         * A null transform picks the append overload by type. A null value appends the text
         * "null", and a Char is appended as a character rather than as its code.
         */
        fun appendValue(
            builder: StringBuilder,
            value: Any?,
            transform: ((Any?) -> CharSequence)?
        ) {
            when {
                transform != null -> builder.append(transform.invoke(value))
                value == null -> builder.append(null as CharSequence?)
                value is CharSequence -> builder.append(value)
                value is Char -> builder.append(value)
                else -> builder.append(value.toString())
            }
        }

        /**
         * defValue is used only when AppContextHolder has no context. A missing resource still
         * makes getString throw, and the default is returned without applying args.
         */
        fun getLocalizedString(
            @androidx.annotation.StringRes resId: Int, 
            defValue: String,
            vararg args: Any?
        ): String {
            // With no args, the resource is fetched without formatting, so a literal '%' in it is
            // not parsed as a format specifier.
            if (args.isEmpty()) {
                val context = AppContextHolder.context ?: return defValue
                return context.getString(resId)
            } else {
                val context = AppContextHolder.context ?: return defValue
                return context.getString(resId, *args)
            }
        }

        /**
         * Finds the largest size with the requested ratio that fits inside maxWidth × maxHeight.
         * For example, 1920×1080 with 1:1 has a current ratio of 1.78, which is above the target
         * of 1, so the result is 1080×1080. For 1080×1920 with 16:9, the ratio 0.5625 takes the
         * else branch, giving 1080×607.
         */
        fun fitToAspectRatio(
            maxWidth: Int,
            maxHeight: Int,
            aspect: Pair<Float, Float>
        ): Pair<Int, Int> {
            val targetRatio = aspect.first.toFloat() / aspect.second.toFloat()
            val currentRatio = maxWidth.toFloat() / maxHeight.toFloat()
            
            var finalWidth = maxWidth
            var finalHeight = maxHeight
            
            if (currentRatio > targetRatio) {
                // Original is wider than target, bound by height
                finalHeight = maxHeight
                finalWidth = (maxHeight * targetRatio).toInt()
                // The lower bound of 1 keeps a very narrow ratio from producing a zero-width size,
                // and the upper bound keeps float rounding inside maxWidth.
                if (finalWidth <= 0) finalWidth = 1
                if (finalWidth > maxWidth) finalWidth = maxWidth
            } else {
                // Original is taller than target, bound by width
                finalWidth = maxWidth
                finalHeight = (maxWidth / targetRatio).toInt()
                // The same bounds apply to the height in the width-bound branch.
                if (finalHeight <= 0) finalHeight = 1
                if (finalHeight > maxHeight) finalHeight = maxHeight
            }
            
            return Pair(finalWidth, finalHeight)
        }

        fun putBundleValue(bundle: Bundle, key: String, value: Bundle) {
            bundle.putBundle(key, value)
        }

        fun putStringValue(bundle: Bundle, key: String, value: String) {
            bundle.putString(key, value)
        }

        fun putStringListValue(bundle: Bundle, key: String, value: List<String>) {
            bundle.putStringArrayList(key, value.toArrayList())
        }

        /**
         * Examples: " 16:9 " gives (16, 9). "free", blank text, "4:3:2", "0:1" and "a:1" all give
         * null, meaning no fixed ratio.
         */
        fun parseAspectRatio(value: String): Pair<Float, Float>? {
            val str = value.trim().lowercase()
            if (str == "free" || str.isBlank()) return null
            val parts = str.split(':')
            if (parts.size != 2) return null
            val a = parts[0].toFloatOrNull() ?: return null
            val b = parts[1].toFloatOrNull() ?: return null
            if (a <= 0f || b <= 0f) return null
            return Pair(a, b)
        }

        fun computeOverlayLayout(
            widthPx: Float,
            heightPx: Float,
            position: OverlayPosition,
            lineCount: Int
        ): OverlayLayout {
            // Fewer than four lines count as four, which caps the font size for short text. For
            // BottomCenter at 1000 px width with 2 lines, 1000 / (4 × 0.55) ≈ 454 is clamped to
            // 48. At 40 px width it gives about 18.2, inside the 14–48 range.
            val lines = lineCount.coerceAtLeast(4)
            val fontSizePx = when (position) {
                OverlayPosition.BottomCenter -> (widthPx / (lines * 0.55f)).coerceIn(14f, 48f)
                OverlayPosition.CenterTiled -> (widthPx / (lines * 0.5f)).coerceIn(18f, 64f)
                // TopLeft keeps a fixed 12 px font whatever the width or line count.
                OverlayPosition.TopLeft -> 12f
            }
            return when (position) {
                // Start points are fractions of the canvas size, so the layout scales with the
                // image. Only CenterTiled is rotated, by 35 degrees.
                OverlayPosition.BottomCenter -> OverlayLayout(
                    startXPx = widthPx * 0.2f,
                    startYPx = heightPx * 0.48f,
                    rotationDegrees = 0f,
                    fontSizePx = fontSizePx
                )
                OverlayPosition.CenterTiled -> OverlayLayout(
                    startXPx = widthPx * 0.18f,
                    startYPx = heightPx * 0.28f,
                    rotationDegrees = 35f,
                    fontSizePx = fontSizePx
                )
                OverlayPosition.TopLeft -> OverlayLayout(
                    startXPx = widthPx * 0.12f,
                    startYPx = heightPx * 0.06f,
                    rotationDegrees = 0f,
                    fontSizePx = fontSizePx
                )
            }
        }

        /**
         * The interrupt flag is cleared and not restored afterwards, so a caller that checks it
         * later will not see the earlier interrupt.
         */
        fun runBlockingSafely(
            block: suspend CoroutineScope.() -> Any?
        ): Any? {
            // Clear the current thread's interrupt flag before blocking on the coroutine.
            Thread.interrupted()
            return runBlocking { block() }
        }

        /**
         * Opens only the first output URI, using the target MIME type, and returns quietly when
         * there is none or when starting the activity fails.
         */
        fun openResult(context: Context, task: ConversionTask) {
            val uri = outputUriList(task).firstOrNull()
            val intent = if (uri == null) {
                null
            } else {
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, task.targetFormat.mimeType)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } ?: return

            runCatching { context.startActivity(intent) }
        }

        /**
         * A non-empty payload.outputUris list takes priority. Otherwise the single outputUri is
         * used, and with neither the result is an empty list. Each string goes through Uri.parse,
         * and the list is sized up front to the number of entries.
         */
        fun outputUriList(task: ConversionTask): ArrayList<Uri> {
            val rawUris = if (task.payload.outputUris.isEmpty()) {
                task.outputUri?.let { listOf(it) } ?: emptyList()
            } else {
                task.payload.outputUris
            }
            return ArrayList<Uri>(rawUris.size).apply {
                rawUris.forEach { raw -> add(Uri.parse(raw)) }
            }
        }
    }

    /**
     * With kind 16, equal simple class names give equal hash codes, so all instances of one
     * subclass hash alike. Any other kind keeps the identity hash.
     */
    override fun hashCode(): Int {
        return when (kind) {
            16 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * With kind 16 the text is just the subclass's simple name, which the matching hashCode relies
     * on.
     */
    override fun toString(): String {
        return when (kind) {
            16 -> this::class.simpleName!!
            else -> super.toString()
        }
    }
}
