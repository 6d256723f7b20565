package app.convert

import android.net.Uri
import app.repository.ConversionRepository
import app.transfer.TransferState
import app.util.FileStorage
import app.util.classifyError
import app.workspace.ConversionLimiter
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import logging.LogLevel

/**
 * Takes one stored task through its run: RUNNING while its converter works, then COMPLETED with
 * the output's Uri, size and engine, or FAILED with a message and its ErrorCode. Every step is
 * saved, so the task centre follows it. A batched task first waits for ConversionLimiter.
 */
class ConversionEngine(
    private val repository: ConversionRepository,
    private val registry: ConverterRegistry,
    private val fileStorage: FileStorage,
    /** How much the run writes to the log (the settings' log level). */
    val logLevel: LogLevel = LogLevel.INFO,
) {
    private var current: ConversionTask? = null

    suspend fun process(task: ConversionTask): ConversionTask = ConversionLimiter.convert(task) {
        save(
            task.copy(
                status = ConversionStatus.RUNNING, progress = 0, outputSize = null, completedAt = null,
                errorMessage = null, errorCode = null, actualEngine = null,
                bytesProcessed = 0L, bytesTotal = task.fileSize,
            ),
        )
        val converter = registry.find(task)
        val result = if (converter == null) {
            ConversionResult.Failure("暂不支持 ${task.sourceFormat.displayName} → ${task.targetFormat.displayName} 转换")
        } else {
            ConversionRunner().run(task, converter, this)
        }
        finish(result, converter)
    }

    suspend fun reportProgress(percent: Int) {
        current?.let { save(it.copy(progress = percent.coerceIn(0, 100))) }
    }

    /**
     * A stopped run: CANCELLED when the user cancelled it, else back to PENDING for the run
     * WorkManager schedules again. Its workspace is cleared either way.
     */
    suspend fun stopped(task: ConversionTask, byUser: Boolean): ConversionTask {
        val latest = current ?: repository.getTask(task.id) ?: task
        fileStorage.clearWorkspace(latest)
        return save(
            if (byUser) {
                latest.copy(status = ConversionStatus.CANCELLED, completedAt = System.currentTimeMillis())
            } else {
                latest.copy(status = ConversionStatus.PENDING, progress = 0, bytesProcessed = 0L)
            },
        )
    }

    private suspend fun finish(result: ConversionResult, converter: Converter?): ConversionTask {
        val task = current!!
        val now = System.currentTimeMillis()
        return when (result) {
            is ConversionResult.Success -> {
                // The converter wrote into the workspace; each file goes to the task's output. An
                // extraction, a split and PDF pages as images already wrote into the output folder.
                val outputs = if (task.kind in WRITTEN_TO_FOLDER) result.outputUris else try {
                    result.outputUris.map { fileStorage.publish(task, File(Uri.parse(it).path!!)).toString() }
                } catch (e: Exception) {
                    return finish(ConversionResult.Failure(e.message ?: e.javaClass.simpleName), converter)
                }
                if (outputs.none { it in result.outputUris }) fileStorage.clearWorkspace(task)
                save(
                    task.copy(
                        status = ConversionStatus.COMPLETED, progress = 100, completedAt = now,
                        outputUri = outputs.firstOrNull(), outputSize = result.outputSize,
                        payload = if (outputs.size > 1) task.payload.copy(outputUris = outputs) else task.payload,
                        actualEngine = result.engine ?: converter?.let(registry::engineOf), bytesProcessed = task.bytesTotal,
                    ),
                )
            }
            is ConversionResult.Failure -> {
                fileStorage.clearWorkspace(task)
                save(
                    task.copy(
                        status = ConversionStatus.FAILED, completedAt = now, errorMessage = result.message,
                        errorCode = classifyError(result.message).name,
                    ),
                )
            }
        }
    }

    private suspend fun save(task: ConversionTask): ConversionTask {
        repository.saveTask(task)
        current = task
        return task
    }

    companion object {
        private val WRITTEN_TO_FOLDER = setOf(ConversionKind.ARCHIVE_EXTRACT, ConversionKind.PDF_TO_IMAGES, ConversionKind.PDF_SPLIT)

        /** Copies [source] into [target], moving [state] on and saving the task's progress as it goes. */
        @JvmStatic
        suspend fun copyUri(engine: ConversionEngine, target: File, source: Uri, state: TransferState): Long =
            withContext(Dispatchers.IO) {
                engine.fileStorage.openInput(source.toString()).use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            ensureActive()
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            state.advance(count.toLong())?.let { engine.reportProgress(it) }
                        }
                    }
                }
                state.bytesDone
            }
    }
}
