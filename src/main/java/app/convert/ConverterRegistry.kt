package app.convert

import app.util.FileStorage
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionTask
import engine.EngineInfo

/**
 * The converters of this build and the engine each one runs on. A task reaches a converter by its
 * kind and formats; the PDF and archive kinds get theirs with the PDF and archive tools.
 */
class ConverterRegistry(fileStorage: FileStorage, val pdfEngine: PdfEngine) {
    private val archives = ArchiveConverter(fileStorage, pdfEngine.context)
    private val pdf = PdfConverter(fileStorage, pdfEngine)

    private val engines: Map<Converter, EngineInfo> = linkedMapOf(
        ImageConverter(fileStorage) to EngineInfo.BITMAP_FACTORY,
        archives to EngineInfo.COMMONS_COMPRESS,
        MediaConverter(fileStorage, pdfEngine.context) to EngineInfo.FFMPEG_KIT,
    )

    /** The first converter that takes the task's source and target, or null if none does. */
    fun find(task: ConversionTask): Converter? = when (task.kind) {
        ConversionKind.SINGLE, ConversionKind.BATCH ->
            engines.keys.firstOrNull { it !== archives && it.supports(task.sourceFormat, task.targetFormat) }
        ConversionKind.ARCHIVE_COMPRESS -> archives.takeIf { it.supports(task.sourceFormat, task.targetFormat) }
        ConversionKind.ARCHIVE_EXTRACT -> archives.takeIf { it.extracts(task.sourceFormat) }
        // The PDF kinds: images to PDF, PDF to images and the PDF tools.
        else -> pdf.takeIf { it.supports(task.sourceFormat, task.targetFormat) }
    }

    fun engineOf(converter: Converter): EngineInfo? = engines[converter]
}
