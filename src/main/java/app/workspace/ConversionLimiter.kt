/*
 * Limits how many batched conversions run at once across the app. Video tasks share two permits
 * and other batched tasks share three, while tasks without a batch run with no limit.
 */
package app.workspace

import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory

import kotlinx.coroutines.sync.Semaphore

/**
 * 全局限流器：仅对带批次的任务限流，视频任务使用更小的并发配额。
 */
object ConversionLimiter {
    private val heavyPermits = Semaphore(3)
    private val videoPermits = Semaphore(2)

    suspend fun <T> convert(task: ConversionTask, block: suspend () -> T): T {
        if (task.payload.batchId.isNullOrBlank()) return block()
        val permits = if (task.sourceFormat.category == FileCategory.VIDEO) videoPermits else heavyPermits
        // acquire suspends until a permit is free. The finally block releases the permit even when
        // block throws or is cancelled.
        permits.acquire()
        try {
            return block()
        } finally {
            permits.release()
        }
    }
}
