/*
 * Streams bytes between source Uris and archives, always through the private copy, which checks
 * for cancellation before every 64 KiB read. Each companion function takes the processor as a
 * parameter and does its blocking I/O on Dispatchers.IO, and the writers return the finished
 * archive's length on disk. The readers pass every entry name through state.enter, skip an entry
 * whose path comes back empty, make folders for directory entries and send each file entry to
 * unpack. Every chunk of every entry goes to the one ExtractionState, so its totalBytes covers all
 * entries written so far.
 */
package app.convert

import app.error.ConversionException
import app.errors.ErrorCode
import app.storage.StorageTarget
import app.util.FileStorage
import com.ellezo.app.domain.model.FileFormat
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.apache.commons.compress.compressors.gzip.GzipParameters
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream
import org.apache.commons.compress.utils.CountingInputStream

/**
 * Writes and unpacks archives with Commons Compress and XZ. ZIP, TAR and 7Z hold many sources
 * under the names given; GZ, BZ2 and XZ hold one stream. Extraction writes into a StorageTarget,
 * held by an ExtractionState to [policy], and adds the Uri of each file it makes to the outputs
 * it is handed. A 7z source is copied into [scratch] first, as 7z is read by seeking.
 */
class ArchiveProcessor(
    private val fileStorage: FileStorage,
    val policy: ArchiveExtractionPolicy,
    private val scratch: File,
) {
    /** Copies [input] to [output] with a cancellation check per chunk; returns the bytes copied. */
    private suspend fun copy(input: InputStream, output: OutputStream, each: (Int) -> Unit = {}): Long {
        // The cancellation check runs before each read, so a cancelled coroutine stops within one
        // chunk through the CancellationException that ensureActive throws.
        val buffer = ByteArray(64 * 1024)
        var total = 0L
        while (true) {
            currentCoroutineContext().ensureActive()
            val count = input.read(buffer)
            // read returns -1 only at the end of the stream, and total is then the number of bytes
            // written.
            if (count < 0) return total
            output.write(buffer, 0, count)
            total += count
            // The callback runs after the chunk is already in output, so its checks see the bytes
            // just written, and an exception it throws ends the copy.
            each(count)
        }
    }

    /**
     * Writes one file entry at [path]. [expanded] bytes out of [compressed] bytes in are held to the
     * ratio after every chunk and once more at its end.
     */
    private suspend fun unpack(
        input: InputStream, path: List<String>, target: StorageTarget, state: ExtractionState,
        outputs: MutableList<String>, compressed: () -> Long, expanded: () -> Long,
    ) {
        // The Uri goes into outputs before any byte is copied, so a file left part-written by a
        // failure is listed too. ArchiveConverter discards the whole target on any failure.
        val (uri, stream) = target.openFile(path)
        outputs += uri
        // This is the entry's own running total, passed to state.add next to each chunk's count,
        // while state keeps the totals across entries.
        var written = 0L
        stream.buffered().use { out ->
            copy(input, out) { count ->
                written += count
                state.add(count, written)
                // The counts come through lambdas, so each check reads them as they stand after
                // this chunk, not as they were when unpack began.
                state.checkRatio(expanded(), compressed())
            }
        }
        // This check runs after the output is closed, which also covers an entry with no bytes,
        // where the per-chunk callback never ran.
        state.checkRatio(expanded(), compressed())
    }

    companion object {
        @JvmStatic
        suspend fun writeZip(processor: ArchiveProcessor, sources: List<String>, names: List<String>, output: File): Long =
            withContext(Dispatchers.IO) {
                // Given the File itself, the zip stream can seek back and fill in each entry's
                // sizes and CRC after its data.
                ZipArchiveOutputStream(output).use { zip ->
                    for ((source, name) in sources.zip(names)) {
                        // sources.zip(names) stops at the shorter list, and entryNames in
                        // ArchiveConverter makes one name per source, so every source gets an
                        // entry.
                        zip.putArchiveEntry(ZipArchiveEntry(name))
                        processor.fileStorage.openInput(source).use { processor.copy(it, zip) }
                        // Each entry is closed before the next one is put, and its source stream
                        // has been closed by then.
                        zip.closeArchiveEntry()
                    }
                }
                // The length is read after use has closed the stream, so it includes the central
                // directory written on close.
                output.length()
            }

        @JvmStatic
        suspend fun writeTar(processor: ArchiveProcessor, sources: List<String>, names: List<String>, output: File): Long =
            withContext(Dispatchers.IO) {
                TarArchiveOutputStream(output.outputStream().buffered()).use { tar ->
                    tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX)
                    // The POSIX modes write PAX headers for names longer than the 100 bytes a
                    // ustar header holds and for sizes its octal field can't hold, from 8 GiB up.
                    tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX)
                    for ((source, name) in sources.zip(names)) {
                        // A tar header comes before the data and holds its size, so the source is read
                        // once to count it.
                        var size = 0L
                        // This first pass only counts bytes and, unlike copy, has no cancellation
                        // check. Reads of 65536 bytes, then 1000, then -1 give a size of 66536.
                        processor.fileStorage.openInput(source).use { input ->
                            val buffer = ByteArray(64 * 1024)
                            while (true) size += input.read(buffer).takeIf { it >= 0 } ?: break
                        }
                        // The size must be set before putArchiveEntry, because the header is
                        // written then. If the second read yields a different count, the tar
                        // stream throws instead of writing a mismatched entry.
                        tar.putArchiveEntry(TarArchiveEntry(name).apply { this.size = size })
                        // The source is opened a second time for the data, this time through copy.
                        processor.fileStorage.openInput(source).use { processor.copy(it, tar) }
                        tar.closeArchiveEntry()
                    }
                    // finish writes the end-of-archive blocks before use closes the stream.
                    tar.finish()
                }
                output.length()
            }

        @JvmStatic
        suspend fun writeSevenZ(processor: ArchiveProcessor, sources: List<String>, names: List<String>, output: File): Long =
            withContext(Dispatchers.IO) {
                SevenZOutputFile(output).use { archive ->
                    for ((source, name) in sources.zip(names)) {
                        // Each entry gets its name and the current time as its modified date, and
                        // no date from the source is kept.
                        archive.putArchiveEntry(SevenZArchiveEntry().apply { this.name = name; lastModifiedDate = Date() })
                        // SevenZStreamAdapter is what copy writes to as its OutputStream into the
                        // archive.
                        processor.fileStorage.openInput(source).use { processor.copy(it, SevenZStreamAdapter(archive)) }
                        archive.closeArchiveEntry()
                    }
                    // finish writes the 7z header with the list of entries at the end of the file.
                    archive.finish()
                }
                output.length()
            }

        /** Packs one source as GZ, BZ2 or XZ ([format]); a gzip header also keeps its [name]. */
        @JvmStatic
        suspend fun writeGzip(processor: ArchiveProcessor, source: String, name: String, format: FileFormat, output: File): Long =
            withContext(Dispatchers.IO) {
                output.outputStream().buffered().use { out ->
                    val packed = when (format) {
                        // The name stored here is the one extractStream reads back from the gzip
                        // header.
                        FileFormat.GZIP -> GzipCompressorOutputStream(out, GzipParameters().apply { fileName = name })
                        FileFormat.BZIP2 -> BZip2CompressorOutputStream(out)
                        else -> XZCompressorOutputStream(out)
                    }
                    // packed is closed first, which writes the compressor's trailer into out. The
                    // outer use then closes the file before its length is read.
                    packed.use { processor.fileStorage.openInput(source).use { input -> processor.copy(input, it) } }
                }
                output.length()
            }

        @JvmStatic
        suspend fun extractZip(
            processor: ArchiveProcessor, source: String, target: StorageTarget, state: ExtractionState, outputs: MutableList<String>,
        ) = withContext(Dispatchers.IO) {
            // ZipArchiveInputStream reads the local headers in order from a plain stream, without
            // the central directory.
            processor.fileStorage.openInput(source).use { raw ->
                ZipArchiveInputStream(raw.buffered()).use { zip ->
                    while (true) {
                        val entry = zip.nextEntry ?: break
                        // An empty path from state.enter means the entry is skipped, whatever its
                        // type.
                        val path = state.enter(entry.name)
                        // ZIP takes its ratio from the zip stream's counts for its current entry.
                        // The TAR, 7z and single-stream readers instead compare state.totalBytes
                        // with the bytes of the whole source.
                        when {
                            path.isEmpty() -> Unit
                            entry.isDirectory -> target.makeFolder(path)
                            // A link could point anywhere, so none is made.
                            entry.isUnixSymlink -> Unit
                            // canReadEntryData is false for encryption or for a compression method
                            // the library can't read, and the whole extraction stops here.
                            !zip.canReadEntryData(entry) -> throw ConversionException("不支持此压缩包的加密或压缩方式", ErrorCode.UNSUPPORTED_FORMAT)
                            else -> processor.unpack(zip, path, target, state, outputs, { zip.compressedCount }, { zip.uncompressedCount })
                        }
                    }
                }
            }
        }

        /** Unpacks a TAR, or a TAR inside GZ, BZ2 or XZ when [compression] names one. */
        @JvmStatic
        suspend fun extractTar(
            processor: ArchiveProcessor, source: String, compression: FileFormat?, target: StorageTarget,
            state: ExtractionState, outputs: MutableList<String>,
        ) = withContext(Dispatchers.IO) {
            processor.fileStorage.openInput(source).use { raw ->
                val counted = CountingInputStream(raw)
                // CountingInputStream sits under the decompressor, so bytesRead counts compressed
                // bytes from the source, including bytes the buffer has read ahead. With no
                // compression it counts the tar bytes.
                TarArchiveInputStream(decompressor(compression, counted)).use { tar ->
                    while (true) {
                        // nextEntry skips any unread data of the previous entry.
                        val entry = tar.nextEntry ?: break
                        val path = state.enter(entry.name)
                        when {
                            path.isEmpty() -> Unit
                            entry.isDirectory -> target.makeFolder(path)
                            // Links and devices are not made.
                            !entry.isFile -> Unit
                            else -> processor.unpack(tar, path, target, state, outputs, { counted.bytesRead }, { state.totalBytes })
                        }
                    }
                }
            }
        }

        @JvmStatic
        suspend fun extractSevenZ(
            processor: ArchiveProcessor, source: String, target: StorageTarget, state: ExtractionState, outputs: MutableList<String>,
        ) = withContext(Dispatchers.IO) {
            // scratch is the parent folder of the task's workspace file "source", as
            // ArchiveConverter.processor builds it, and createTempFile gives the copy a unique
            // name there.
            val copy = File.createTempFile("source", ".7z", processor.scratch)
            try {
                // The copy goes through copy, so a cancel stops it within one chunk.
                processor.fileStorage.openInput(source).use { input -> copy.outputStream().use { processor.copy(input, it) } }
                SevenZFile.builder().setFile(copy).get().use { archive ->
                    while (true) {
                        val entry = archive.nextEntry ?: break
                        // A 7z entry may have no name, and it then falls back to "ElleZo".
                        val path = state.enter(entry.name ?: "ElleZo")
                        when {
                            // Anti-items mark deletions in a 7z and hold no data, so nothing is
                            // made for them.
                            path.isEmpty() || entry.isAntiItem -> Unit
                            entry.isDirectory -> target.makeFolder(path)
                            else -> archive.getInputStream(entry).use {
                                // The compressed side is the whole archive's length, fixed for the
                                // run, held against state.totalBytes across all entries so far.
                                processor.unpack(it, path, target, state, outputs, { copy.length() }, { state.totalBytes })
                            }
                        }
                    }
                }
            } finally {
                // The copy is deleted whether the extraction ends normally, fails or is cancelled.
                copy.delete()
            }
        }

        /**
         * Unpacks a single GZ, BZ2 or XZ stream ([format]) into one file: the name its gzip header
         * keeps, else [name].
         */
        @JvmStatic
        suspend fun extractStream(
            processor: ArchiveProcessor, source: String, format: FileFormat, name: String, target: StorageTarget,
            state: ExtractionState, outputs: MutableList<String>,
        ) = withContext(Dispatchers.IO) {
            processor.fileStorage.openInput(source).use { raw ->
                val counted = CountingInputStream(raw)
                decompressor(format, counted).use { unpacked ->
                    val stored = (unpacked as? GzipCompressorInputStream)?.metaData?.fileName?.takeIf { it.isNotBlank() }
                    val path = state.enter(stored ?: name)
                    // An empty path means no file is made.
                    if (path.isNotEmpty()) {
                        processor.unpack(unpacked, path, target, state, outputs, { counted.bytesRead }, { state.totalBytes })
                    }
                }
            }
        }

        /**
         * The true argument makes each decompressor continue across concatenated streams. Null or
         * any other format only adds buffering, which is what extractTar uses for a plain TAR.
         */
        private fun decompressor(format: FileFormat?, input: InputStream): InputStream = when (format) {
            FileFormat.GZIP -> GzipCompressorInputStream(input.buffered(), true)
            FileFormat.BZIP2 -> BZip2CompressorInputStream(input.buffered(), true)
            FileFormat.XZ -> XZCompressorInputStream(input.buffered(), true)
            else -> input.buffered()
        }
    }
}
