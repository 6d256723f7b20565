package app.convert

import java.util.function.IntUnaryOperator
import kotlin.coroutines.Continuation

/** FfmpegProgressListener's update of the highest percent reported: the larger of the two. */
class MaxProgressUpdater(private val percent: Int, private val arity: Int) : IntUnaryOperator {
    override fun applyAsInt(operand: Int): Int = maxOf(operand, percent)
}

/**
 * FfmpegProgressListener's suspend lambda that saves [percent] as the task's progress, built as the
 * compiled lambda is: with its completion (null until it runs) and its arity.
 */
class ProgressUpdateTask(
    private val engine: ConversionEngine,
    private val percent: Int,
    private val completion: Continuation<Unit>?,
    private val arity: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        engine.reportProgress(percent)
    }
}
