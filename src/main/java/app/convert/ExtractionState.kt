package app.convert

import app.error.ConversionException
import app.errors.ErrorCode

/**
 * What an extraction has taken out so far, held against its ArchiveExtractionPolicy: the entry
 * count, each entry's path, each file's size, the total and the compression ratio.
 */
class ExtractionState(private val policy: ArchiveExtractionPolicy) {
    var entries: Int = 0
        private set

    var totalBytes: Long = 0L
        private set

    /** Counts one more entry and returns its path as folder and file names (none for "./"), once it is safe. */
    fun enter(name: String): List<String> {
        if (++entries > ArchiveExtractionPolicy.MAX_ENTRIES) {
            throw limit("压缩包内文件数量超过 ${ArchiveExtractionPolicy.MAX_ENTRIES} 个")
        }
        val path = name.replace('\\', '/')
        val segments = path.split('/').filter { it.isNotEmpty() && it != "." }
        // An absolute path, a drive letter or a step up would land outside the chosen folder.
        if (path.startsWith("/") || segments.firstOrNull()?.contains(':') == true || ".." in segments) {
            throw limit("压缩包含有不安全路径：$name")
        }
        if (segments.size > ArchiveExtractionPolicy.MAX_PATH_DEPTH) throw limit("压缩包目录层级超出安全限制：$name")
        if (segments.any { it.length > ArchiveExtractionPolicy.MAX_FILE_NAME_LENGTH }) throw limit("压缩包内文件名长度超出安全限制")
        return segments
    }

    /** Adds [count] bytes written to an entry that now holds [entryBytes]. */
    fun add(count: Int, entryBytes: Long) {
        totalBytes += count
        if (entryBytes > policy.maxSingleFileBytes) throw limit("单个文件展开体积超出安全限制")
        if (totalBytes > policy.totalUncompressedBytes) throw limit("解压后展开体积超出安全限制")
    }

    /** Fails when [expanded] bytes came out of [compressed] at more than the fixed ratio. */
    fun checkRatio(expanded: Long, compressed: Long) {
        if (expanded > maxOf(compressed, 1L) * ArchiveExtractionPolicy.MAX_COMPRESSION_RATIO) {
            throw limit("压缩比超出安全限制，展开体积异常")
        }
    }

    private fun limit(message: String) = ConversionException(message, ErrorCode.ARCHIVE_EXPANSION_LIMIT)
}
