package app.convert

import android.os.SystemClock
import android.util.Log
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import logging.LogLevel

/** Runs one converter on one task; whatever it throws, other than a cancellation, is a Failure. */
class ConversionRunner {
    suspend fun run(task: ConversionTask, converter: Converter, engine: ConversionEngine): ConversionResult {
        val startedAt = SystemClock.elapsedRealtime()
        engine.reportProgress(10)
        val result = try {
            withContext(RunningEngine(engine)) { converter.convert(task) } as ConversionResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A run that was stopped meanwhile ends as stopped, not as failed.
            currentCoroutineContext().ensureActive()
            ConversionResult.Failure(e.message ?: e.javaClass.simpleName)
        }
        if (engine.logLevel <= LogLevel.INFO) Log.i("ConversionRunner", "${task.id}: ${result.javaClass.simpleName} in ${SystemClock.elapsedRealtime() - startedAt} ms")
        return result
    }
}
