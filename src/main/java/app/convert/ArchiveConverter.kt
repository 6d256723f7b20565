package app.convert

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.storage.StorageTarget
import app.util.FileStorage
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.suggestedOutputName
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The Commons Compress engine. ARCHIVE_EXTRACT unpacks the source archive into the folder the
 * payload's outputUri names (a document tree or a file folder), else into a folder of the task's
 * workspace, and leaves nothing there when it fails. Any other kind packs payload.sourceUris (else
 * the task's source) into its target format in the workspace, for the engine to publish.
 */
class ArchiveConverter(private val fileStorage: FileStorage, private val context: Context) : Converter {

    override fun supports(source: FileFormat, target: FileFormat): Boolean = target in FORMATS

    /** Whether an archive in [source] can be unpacked. */
    fun extracts(source: FileFormat): Boolean = source in FORMATS

    override suspend fun convert(task: ConversionTask): ConversionResult =
        if (task.kind == ConversionKind.ARCHIVE_EXTRACT) extract(task) else compress(task)

    private suspend fun compress(task: ConversionTask): ConversionResult {
        val sources = task.payload.sourceUris.ifEmpty { listOf(task.sourceUri) }
        val format = task.targetFormat
        if (format in STREAMS && sources.size > 1) return ConversionResult.Failure("${format.displayName} 不支持压缩多个文件")
        val output = fileStorage.workFile(task, task.outputName ?: defaultName(task, sources.size))
        val processor = processor(task)
        val names = entryNames(task, sources)
        val size = when (format) {
            FileFormat.ZIP -> ArchiveProcessor.writeZip(processor, sources, names, output)
            FileFormat.TAR -> ArchiveProcessor.writeTar(processor, sources, names, output)
            FileFormat.SEVEN_ZIP -> ArchiveProcessor.writeSevenZ(processor, sources, names, output)
            else -> ArchiveProcessor.writeGzip(processor, sources.single(), names.single(), format, output)
        }
        return ConversionResult.Success(listOf(Uri.fromFile(output).toString()), size)
    }

    private suspend fun extract(task: ConversionTask): ConversionResult {
        val format = task.sourceFormat
        if (!extracts(format)) return ConversionResult.Failure("暂不支持解压 ${format.displayName} 文件")
        val base = task.sourceName.substringBeforeLast('.').ifBlank { "ElleZo" }
        val folder = task.payload.outputUri?.let(Uri::parse)
        val target = when {
            folder == null -> StorageTarget.Directory(fileStorage.workFile(task, base))
            DocumentsContract.isTreeUri(folder) -> StorageTarget.Tree(context.contentResolver, folder)
            else -> StorageTarget.Directory(File(folder.path!!))
        }
        val processor = processor(task)
        val state = ExtractionState(processor.policy)
        val outputs = mutableListOf<String>()
        // A name such as "a.tar.gz" or "a.tgz" is a TAR inside the stream.
        val tarred = base.endsWith(".tar", ignoreCase = true) ||
            task.sourceName.substringAfterLast('.').lowercase() in listOf("tgz", "tbz2", "tbz", "txz")
        try {
            when {
                format == FileFormat.ZIP -> ArchiveProcessor.extractZip(processor, task.sourceUri, target, state, outputs)
                format == FileFormat.SEVEN_ZIP -> ArchiveProcessor.extractSevenZ(processor, task.sourceUri, target, state, outputs)
                format == FileFormat.TAR -> ArchiveProcessor.extractTar(processor, task.sourceUri, null, target, state, outputs)
                tarred -> ArchiveProcessor.extractTar(processor, task.sourceUri, format, target, state, outputs)
                else -> ArchiveProcessor.extractStream(processor, task.sourceUri, format, base, target, state, outputs)
            }
            if (state.entries == 0) return ConversionResult.Failure("压缩包为空或已损坏")
        } catch (e: Throwable) {
            target.discard()
            // Bytes that hold no archive of the format: Commons Compress and XZ refuse them with their
            // own message before the first entry. A source that can't be opened keeps its message.
            if (e is IOException && e !is FileNotFoundException && state.entries == 0) return ConversionResult.Failure("压缩包为空或已损坏")
            throw e
        }
        return ConversionResult.Success(outputs, state.totalBytes)
    }

    private fun processor(task: ConversionTask) =
        ArchiveProcessor(fileStorage, ArchiveExtractionPolicy(MAX_SINGLE_FILE_BYTES, MAX_TOTAL_BYTES), fileStorage.workFile(task, "source").parentFile!!)

    /** Each source's name in the archive: payload.sourceNames, else its Uri's last segment, made unique. */
    private fun entryNames(task: ConversionTask, sources: List<String>): List<String> {
        val used = mutableSetOf<String>()
        return sources.mapIndexed { index, source ->
            val given = task.payload.sourceNames.getOrNull(index)
                ?: task.sourceName.takeIf { index == 0 && task.payload.sourceNames.isEmpty() }
                ?: Uri.parse(source).lastPathSegment
            val name = given?.replace('/', '_')?.replace('\\', '_')?.ifBlank { null } ?: "file_${index + 1}"
            var unique = name
            var n = 1
            while (!used.add(unique)) {
                val dot = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
                unique = "${name.substring(0, dot)} (${n++})${name.substring(dot)}"
            }
            unique
        }
    }

    private fun defaultName(task: ConversionTask, count: Int): String =
        if (task.targetFormat in STREAMS) suggestedOutputName(task.sourceName, task.targetFormat)
        else "ElleZo_${count}_files.${task.targetFormat.preferredExtension}"

    private companion object {
        val STREAMS = listOf(FileFormat.GZIP, FileFormat.BZIP2, FileFormat.XZ)
        val FORMATS = listOf(FileFormat.ZIP, FileFormat.TAR, FileFormat.SEVEN_ZIP) + STREAMS

        /** The byte caps of ArchiveExtractionPolicy: 2 GiB for one file, 8 GiB in all. */
        const val MAX_SINGLE_FILE_BYTES = 2L shl 30
        const val MAX_TOTAL_BYTES = 8L shl 30
    }
}
