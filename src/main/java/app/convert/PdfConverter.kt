package app.convert

import android.net.Uri
import android.provider.DocumentsContract
import app.storage.StorageTarget
import app.error.ConversionException
import app.pdf.PdfOptions
import app.util.FileStorage
import app.util.errorMessageOf
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.suggestedOutputName
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The PDF kinds on [PdfEngine]. The sources (payload.sourceUris, else the task's source) are
 * copied into the task's workspace and the output is written there, for ConversionEngine to
 * publish to the task's output document; PDF_TO_IMAGES and PDF_SPLIT write their files into the
 * folder of payload.outputUri themselves. The options come from the payload as [PdfOptions]
 * describes.
 */
class PdfConverter(private val fileStorage: FileStorage, private val engine: PdfEngine) : Converter {

    override fun supports(source: FileFormat, target: FileFormat): Boolean =
        if (source == FileFormat.PDF) target in listOf(FileFormat.PDF, FileFormat.PNG, FileFormat.JPG)
        else source.category == FileCategory.IMAGE && target == FileFormat.PDF

    override suspend fun convert(task: ConversionTask): ConversionResult = withContext(Dispatchers.IO) {
        try {
            run(task)
        } catch (e: CancellationException) {
            throw e
        } catch (e: ConversionException) {
            ConversionResult.Failure(e.message ?: FAILED)
        } catch (e: Throwable) {
            // Memory and permission failures get their fixed notices, others their own message.
            ConversionResult.Failure(errorMessageOf(FAILED, e) ?: FAILED)
        }
    }

    private suspend fun run(task: ConversionTask): ConversionResult {
        val options = PdfOptions.of(task.payload)
        val payload = task.payload
        val sources = payload.sourceUris.ifEmpty { listOf(task.sourceUri) }
        val base = task.sourceName.substringBeforeLast('.').ifBlank { "ElleZo" }
        return when (task.kind) {
            ConversionKind.IMAGES_TO_PDF -> single(task) { engine.imagesToPdf(copies(task, sources), it) }
            ConversionKind.PDF_MERGE -> single(task) { engine.merge(copies(task, sources), it) }
            ConversionKind.PDF_TO_IMAGES -> folder(task) {
                engine.pdfToImages(source(task, sources), options.pageRanges, task.targetFormat, dpiOf(task.quality), it, base)
            }
            ConversionKind.PDF_SPLIT -> folder(task) { engine.split(source(task, sources), options.pageRanges, it, base) }
            ConversionKind.PDF_DELETE_PAGES -> single(task) { engine.deletePages(source(task, sources), options.pages.toSet(), it) }
            ConversionKind.PDF_ROTATE_PAGES -> single(task) {
                engine.rotatePages(source(task, sources), payload.rotation ?: 90, options.pageRanges, it)
            }
            ConversionKind.PDF_COMPRESS -> single(task) { engine.compress(source(task, sources), options.compress, it) }
            ConversionKind.PDF_PAGE_MANAGER -> single(task) { engine.arrangePages(source(task, sources), options.pageEdits, it) }
            ConversionKind.PDF_SECURITY -> single(task) {
                if (options.encrypt) engine.encrypt(source(task, sources), options.password, it)
                else engine.unlock(source(task, sources), options.password, it)
            }
            ConversionKind.PDF_CROP -> single(task) { engine.crop(source(task, sources), options.margins, it) }
            ConversionKind.PDF_METADATA -> single(task) {
                engine.setMetadata(
                    source(task, sources), payload.title.orEmpty(), payload.author.orEmpty(),
                    payload.subject.orEmpty(), payload.keywords.orEmpty(), it,
                )
            }
            ConversionKind.PDF_WATERMARK -> single(task) {
                engine.watermark(source(task, sources), options.watermarkText, options.watermarkOpacity, options.watermarkPosition, it)
            }
            else -> ConversionResult.Failure("暂不支持 ${task.sourceFormat.displayName} → ${task.targetFormat.displayName} 转换")
        }
    }

    /** One output file in the workspace, named for the task. */
    private suspend fun single(task: ConversionTask, write: suspend (File) -> Unit): ConversionResult {
        val output = fileStorage.workFile(task, task.outputName ?: suggestedOutputName(task.sourceName, FileFormat.PDF))
        write(output)
        return ConversionResult.Success(listOf(Uri.fromFile(output).toString()), output.length())
    }

    /**
     * Several output files, made in the workspace and then written into the folder of
     * payload.outputUri (a document tree, or a folder on disk) under their own names; a run that
     * fails takes away what it wrote there. With no folder they stay in the workspace.
     */
    private suspend fun folder(task: ConversionTask, write: suspend (File) -> List<File>): ConversionResult {
        val files = write(fileStorage.workFile(task, "out"))
        val size = files.sumOf { it.length() }
        val folder = task.payload.outputUri?.let(Uri::parse)
            ?: return ConversionResult.Success(files.map { Uri.fromFile(it).toString() }, size)
        val target = if (DocumentsContract.isTreeUri(folder)) StorageTarget.Tree(engine.context.contentResolver, folder)
        else StorageTarget.Directory(File(folder.path!!))
        val outputs = try {
            files.map { file ->
                coroutineContext.ensureActive()
                val (uri, stream) = target.openFile(listOf(file.name))
                stream.use { out -> file.inputStream().use { it.copyTo(out) } }
                uri
            }
        } catch (e: Throwable) {
            target.discard()
            throw e
        }
        fileStorage.clearWorkspace(task)
        return ConversionResult.Success(outputs, size)
    }

    private fun source(task: ConversionTask, sources: List<String>): File = copies(task, sources.take(1)).single()

    /** The sources as files of the workspace, in their order. */
    private fun copies(task: ConversionTask, sources: List<String>): List<File> = sources.mapIndexed { index, uri ->
        fileStorage.workFile(task, "in_$index").also { file ->
            fileStorage.openInput(uri).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }

    private fun dpiOf(quality: QualityPreset): Int = when (quality) {
        QualityPreset.HIGH -> 200
        QualityPreset.BALANCED -> 150
        QualityPreset.SMALL -> 96
    }

    private companion object {
        const val FAILED = "PDF 处理失败"
    }
}
