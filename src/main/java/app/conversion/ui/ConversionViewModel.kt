/*
 * Turns the task repository's stream of conversion tasks into UI state: a map of per-task card
 * models and an ordered list of status groups, both exposed as StateFlows. A coroutine started at
 * construction reads the current task list and then refreshes on every emission, each pass going
 * through refreshState. Each pass reads the batch jobs once to find paused batches, updates
 * per-task progress samples held in a SpeedSampleStore to derive speed and remaining time, then
 * formats labels and error descriptors. Rows are published before groups, and the samples persist
 * between passes, so estimates depend on the time between refreshes.
 */
package app.conversion.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import app.errors.ConversionError
import app.errors.ErrorCode
import app.tracking.SpeedSampleStore
import app.ui.tasks.ProgressSample
import app.ui.tasks.TaskCardModel
import app.ui.tasks.TaskGroup
import app.ui.tasks.TaskStatus
import app.ui.tasks.ThroughputEstimate
import app.util.classifyError
import app.util.formatFileSize
import app.util2.ConversionUtils
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * View model behind the task list; its state is rebuilt whole on each refresh, not patched per
 * task.
 */
class ConversionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast requires the hosting Application to be ElleZoApplication, otherwise construction
     * throws ClassCastException; the repository, scheduler and database are all reached through
     * it.
     */
    private val app = application as ElleZoApplication

    /**
     * Holds the last progress sample and last estimate per task id across refreshes, plus the
     * clock used to timestamp samples.
     */
    private val speedSamples = SpeedSampleStore()

    /**
     * Keyed by task id; replaced wholesale by each refresh.
     */
    private val _rows = MutableStateFlow<Map<String, TaskCardModel>>(emptyMap())
    val rows: StateFlow<Map<String, TaskCardModel>> = _rows.asStateFlow()

    /**
     * Only non-empty buckets appear, in TaskStatus.ordered order.
     */
    private val _groups = MutableStateFlow<List<TaskGroup>>(emptyList())
    val groups: StateFlow<List<TaskGroup>> = _groups.asStateFlow()

    init {
        // Launched in viewModelScope, so collection stops when the view model is cleared;
        // refreshes from the collector run one after another, never concurrently.
        viewModelScope.launch {
            val allTasks = app.taskRepository.tasks.first()
            refreshState(allTasks)
            app.taskRepository.tasks.collect { refreshState(it) }
        }
    }

    /** Stops the task's scheduled work; the worker then saves the task as CANCELLED. */
    fun cancelTask(taskId: String) {
        app.scheduler.cancel(taskId)
    }

    /**
     * Rebuilds rows and groups from the full task list; suspends only to read the batch job table.
     */
    private suspend fun refreshState(allTasks: List<ConversionTask>) {
        // A failed batch read is swallowed and treated as no paused batches, so tasks then show as
        // WAITING or RUNNING instead of PAUSED.
        val pausedBatchIds = runCatching {
            app.database.batchJobDao().observeAll().first()
                .filter { it.status == "PAUSED" }
                .map { it.id }
                .toSet()
        }.getOrDefault(emptySet())

        val samples = speedSamples.samples
        val estimates = speedSamples.estimates

        // Drops stored samples and estimates for tasks no longer in the list, so the store never
        // outgrows the visible tasks.
        val visibleTaskIds = allTasks.map { it.id }.toSet()
        (samples.keys - visibleTaskIds).forEach(samples::remove)
        (estimates.keys - visibleTaskIds).forEach(estimates::remove)

        // Produces one estimate per task; only RUNNING tasks can get a non-empty one.
        val estimatesByTask = allTasks.associate { task ->
            task.id to if (task.status != ConversionStatus.RUNNING) {
                // Clearing state for tasks that are not running means a task that runs again
                // starts with no baseline and shows no speed until a second sample arrives.
                samples.remove(task.id)
                estimates.remove(task.id)
                ThroughputEstimate.EMPTY
            } else {
                // Treated as milliseconds by the arithmetic below, which scales deltas by 1000 to
                // get per-second rates.
                val now = speedSamples.clock().toLong()
                val currentProgress = task.progress
                val currentBytes = task.bytesProcessed
                val sample = ProgressSample(
                    progress = currentProgress,
                    time = now,
                    bytes = currentBytes,
                )
                // The first sample for a task only records a baseline; an estimate needs two
                // samples.
                val previousSample = samples[task.id]
                if (previousSample != null) {
                    val fileSize = task.fileSize
                    val elapsed = now - previousSample.time
                    // Samples closer than 300 ms apart give no estimate, which damps jitter from
                    // rapid emissions.
                    val nextEstimate = if (elapsed < 300L) {
                        ThroughputEstimate.EMPTY
                    } else {
                        val bytesDelta = currentBytes - previousSample.bytes
                        when {
                            // Byte counts are preferred when bytes advanced; e.g. 2,000,000 bytes
                            // over 500 ms gives 4,000,000 B/s, and with fileSize 10,000,000 and
                            // 6,000,000 done the ETA is 4,000,000 × 1000 / 4,000,000 = 1000 ms.
                            bytesDelta > 0L && currentBytes > 0L -> {
                                val speed = (bytesDelta.toDouble() / elapsed * 1000).toLong().coerceAtLeast(0L)
                                // Clamped so an unknown or zero file size gives 0 remaining, which
                                // yields a null ETA instead of a negative one.
                                val remainingBytes = (fileSize - currentBytes).coerceAtLeast(0L)
                                val eta = if (speed > 0L && remainingBytes > 0L) {
                                    remainingBytes * 1000L / speed
                                } else {
                                    null
                                }
                                ThroughputEstimate(bytesPerSecond = speed, remainingMillis = eta)
                            }

                            else -> {
                                // Without byte counts, estimate from the progress percentage
                                val progressDelta = currentProgress - previousSample.progress
                                val progressSpeed = progressDelta.toDouble() / elapsed.toDouble()
                                // Stalled or backward progress gives no estimate.
                                if (progressDelta < 1 || progressSpeed <= 0.0) {
                                    ThroughputEstimate.EMPTY
                                } else {
                                    // E.g. progress 40 to 50 over 2000 ms is 0.005 percent per ms,
                                    // so the remaining 50 percent takes 10,000 ms; at 100 percent
                                    // the ETA is null.
                                    val remainingProgress = (100 - currentProgress).coerceAtLeast(0)
                                    val remainingMs = if (remainingProgress == 0) {
                                        null
                                    } else {
                                        (remainingProgress / progressSpeed).toLong().coerceAtLeast(0L)
                                    }
                                    // Speed is inferred from the percentage of the file size; e.g.
                                    // 10 percent of 1,000,000 bytes over 2000 ms is 50,000 B/s,
                                    // and it is null when the size is unknown.
                                    val bytesPerSecond = if (fileSize > 0L) {
                                        ((fileSize * progressDelta.toDouble() / 100.0) / elapsed.toDouble() * 1000.0)
                                            .toLong()
                                            .coerceAtLeast(0L)
                                    } else {
                                        null
                                    }
                                    ThroughputEstimate(bytesPerSecond, remainingMs)
                                }
                            }
                        }
                    }
                    // No new estimate: keep the last stored one for this task
                    if (nextEstimate == ThroughputEstimate.EMPTY) {
                        estimates[task.id] ?: ThroughputEstimate.EMPTY
                    } else {
                        // Only a successful estimate advances the baseline sample.
                        samples[task.id] = sample
                        estimates[task.id] = nextEstimate
                        nextEstimate
                    }
                } else {
                    // Records the baseline for a newly running task.
                    samples[task.id] = sample
                    ThroughputEstimate.EMPTY
                }
            }
        }

        // Builds each task's card model from its estimate and fields.
        val nextRows = allTasks.associate { task ->
            val estimate = estimatesByTask[task.id] ?: ThroughputEstimate.EMPTY
            val isRunning = task.status == ConversionStatus.RUNNING
            val formatLabel = "${task.sourceFormat.displayName} \u2192 ${task.targetFormat.displayName}"
            // Clamped so the card never shows progress outside 0 to 100.
            val progress = task.progress.coerceIn(0, 100)
            // Speed text appears only for running tasks with a positive rate; e.g. 1,572,864 B/s
            // gives "1.5 MB/s", 2048 gives "2 KB/s", and 900 gives "900 B/s".
            val speedLabel = estimate.bytesPerSecond
                ?.takeIf { it > 0L }
                ?.takeIf { isRunning }
                ?.let { bytesPerSecond ->
                    val speed = bytesPerSecond.toDouble()
                    when {
                        speed >= 1048576.0 -> String.format("%.1f MB/s", speed / 1048576.0)
                        speed >= 1024.0 -> String.format("%.0f KB/s", speed / 1024.0)
                        else -> "$bytesPerSecond B/s"
                    }
                }
            // ETA text uses whole seconds; e.g. 3,725,000 ms gives "1h 02m", 125,000 ms gives "2m
            // 5s", and anything under 1000 ms gives "0s".
            val etaLabel = estimate.remainingMillis
                ?.takeIf { it > 0L }
                ?.takeIf { isRunning }
                ?.let { ms ->
                    val seconds = ms / 1000
                    val hours = seconds / 3600
                    val minutes = (seconds % 3600) / 60
                    val secs = seconds % 60
                    when {
                        hours > 0 -> String.format("%dh %02dm", hours, minutes)
                        minutes > 0 -> "${minutes}m ${secs}s"
                        else -> "${secs}s"
                    }
                }
            // Labels below use the localized resource when an app context is available, else the built-in text
            val sizeLabel = task.takeIf { it.status == ConversionStatus.COMPLETED }
                ?.fileSize
                ?.takeIf { it > 0L }
                ?.let { inputBytes ->
                    val outputBytes = task.outputSize?.takeIf { it > 0L }
                    if (outputBytes != null) {
                        val fallback = "\u8f93\u5165 ${formatFileSize(inputBytes)} \u2192 \u8f93\u51fa " +
                            formatFileSize(outputBytes)
                        val args = arrayOf<Any>(
                            formatFileSize(inputBytes),
                            formatFileSize(outputBytes),
                        )
                        AppContextHolder.context?.getString(R.string.task_size_in_out, *args) ?: fallback
                    } else {
                        val fallback = "\u8f93\u5165 " + formatFileSize(inputBytes)
                        val args = arrayOf<Any>(formatFileSize(inputBytes))
                        AppContextHolder.context?.getString(R.string.task_size_in, *args) ?: fallback
                    }
                }
            // Elapsed time runs from creation to completion and is omitted when completedAt is
            // null or not after createdAt.
            val elapsedLabel = task.completedAt
                ?.let { completedAt -> completedAt - task.createdAt }
                ?.takeIf { it > 0L }
                ?.let { elapsedMs ->
                    val seconds = elapsedMs / 1000
                    // Branches go from the largest unit down; e.g. 3,725,000 ms picks hours with 1
                    // and 2, and 500 ms falls to the milliseconds branch because seconds is 0.
                    when {
                        seconds >= 3600 -> {
                            val hours = seconds / 3600
                            val minutes = (seconds % 3600) / 60
                            val fallback = "\u8017\u65f6 $hours \u5c0f\u65f6 $minutes \u5206"
                            val args = arrayOf<Any>(hours, minutes)
                            AppContextHolder.context?.getString(R.string.task_elapsed_hours, *args) ?: fallback
                        }

                        seconds >= 60 -> {
                            val minutes = seconds / 60
                            val secs = seconds % 60
                            val fallback = "\u8017\u65f6 $minutes \u5206 $secs \u79d2"
                            val args = arrayOf<Any>(minutes, secs)
                            AppContextHolder.context?.getString(R.string.task_elapsed_minutes, *args) ?: fallback
                        }

                        seconds > 0 -> {
                            val fallback = "\u8017\u65f6 $seconds \u79d2"
                            val args = arrayOf<Any>(seconds)
                            AppContextHolder.context?.getString(R.string.task_elapsed_seconds, *args) ?: fallback
                        }

                        else -> {
                            val fallback = "\u8017\u65f6 ${elapsedMs}ms"
                            val args = arrayOf<Any>(elapsedMs)
                            AppContextHolder.context?.getString(R.string.task_elapsed_ms, *args) ?: fallback
                        }
                    }
                }
            // Present only when the task records the engine it actually used.
            val engineLabel = task.actualEngine?.let { engine ->
                val fallback = "\u5f15\u64ce \u00b7 " + engine.displayName
                val args = arrayOf<Any>(engine.displayName)
                AppContextHolder.context?.getString(R.string.task_engine, *args) ?: fallback
            }
            val error = if (task.status == ConversionStatus.FAILED) {
                val errorMessage = task.errorMessage
                val sourceFormat = task.sourceFormat
                val targetFormat = task.targetFormat
                // A stored code name that is not a valid ErrorCode falls back to classifying the
                // message text, just as a missing code does.
                val code = task.errorCode
                    ?.let { runCatching { ErrorCode.valueOf(it) }.getOrNull() }
                    ?: classifyError(task.errorMessage)
                val message = errorMessage?.trim() ?: ""
                when {
                    // Without a message, the descriptor comes entirely from the error code.
                    message.isEmpty() -> ConversionUtils.errorDescriptorFor(code)

                    // The generic message gets a localized title and hint instead; the format pair
                    // is included only when both formats are known.
                    message.equals("Conversion failed", ignoreCase = true) -> {
                        val formats = if (sourceFormat != null && targetFormat != null) {
                            "${sourceFormat.displayName} \u2192 ${targetFormat.displayName}"
                        } else {
                            null
                        }
                        ConversionError(
                            ConversionUtils.getLocalizedString(R.string.error_unknown_title, "\u8f6c\u6362\u5931\u8d25"),
                            formats,
                            ConversionUtils.getLocalizedString(
                                R.string.error_conversion_failed_hint,
                                "\u786e\u8ba4\u6587\u4ef6\u5b8c\u6574\u540e\u91cd\u8bd5",
                            ),
                        )
                    }

                    // Substring checks run in order and the first match wins; the raw message is
                    // kept as the title and only the hint resource differs per branch.
                    message.contains("\u7a7a\u95f4\u4e0d\u8db3") -> ConversionError(
                        message,
                        suggestion = ConversionUtils.getLocalizedString(
                            R.string.error_storage_hint,
                            "\u6e05\u7406\u7f13\u5b58\u6216\u5220\u9664\u90e8\u5206\u6587\u4ef6\u540e\u91cd\u8bd5",
                        ),
                    )

                    message.contains("\u6743\u9650") -> ConversionError(
                        message,
                        suggestion = ConversionUtils.getLocalizedString(
                            R.string.error_permission_hint,
                            "\u91cd\u65b0\u9009\u62e9\u6587\u4ef6\u4ee5\u91cd\u65b0\u6388\u6743",
                        ),
                    )

                    message.contains("\u635f\u574f") || message.contains("\u65e0\u6548") -> ConversionError(
                        message,
                        suggestion = ConversionUtils.getLocalizedString(R.string.error_corrupt_hint, "\u6362\u4e00\u4e2a\u6587\u4ef6\u91cd\u8bd5"),
                    )

                    message.contains("\u5185\u5b58") || message.contains("\u5206\u8fa8\u7387\u8fc7\u9ad8") ->
                        ConversionError(
                            message,
                            suggestion = ConversionUtils.getLocalizedString(
                                R.string.error_oom_hint,
                                "\u9009\u62e9\u66f4\u5c0f\u7684\u8f93\u51fa\u5c3a\u5bf8\u540e\u91cd\u8bd5",
                            ),
                        )

                    message.contains("\u4e2d\u65ad") -> ConversionError(
                        message,
                        suggestion = ConversionUtils.getLocalizedString(R.string.error_interrupted_hint, "\u91cd\u65b0\u5f00\u59cb\u8be5\u8f6c\u6362"),
                    )

                    message.contains("\u8d85\u51fa\u5b89\u5168\u9650\u5236") ||
                        message.contains("\u5c55\u5f00\u4f53\u79ef") ||
                        message.contains("\u4e0d\u5b89\u5168\u8def\u5f84") ||
                        message.contains("\u6587\u4ef6\u6570\u91cf\u8d85\u8fc7") -> ConversionError(
                        message,
                        suggestion = ConversionUtils.getLocalizedString(
                            R.string.error_zip_limit_hint,
                            "\u6362\u4e00\u4e2a\u538b\u7f29\u5305\uff0c\u6216\u51cf\u5c11\u5176\u4e2d\u7684\u6587\u4ef6\u540e\u91cd\u8bd5",
                        ),
                    )

                    else -> {
                        // Unmatched messages keep their own text and borrow the code's suggestion,
                        // but an UNKNOWN code gets none.
                        var suggestion = ConversionUtils.errorDescriptorFor(code).suggestion
                        if (code == ErrorCode.UNKNOWN) {
                            suggestion = null
                        }
                        ConversionError(message, suggestion = suggestion)
                    }
                }
            } else {
                null
            }
            // Arguments are positional, so their order must match the TaskCardModel constructor.
            task.id to TaskCardModel(
                task,
                formatLabel,
                progress,
                speedLabel,
                etaLabel,
                sizeLabel,
                elapsedLabel,
                engineLabel,
                error,
            )
        }
        _rows.value = nextRows

        // Insertion-ordered buckets; the output order comes from TaskStatus.ordered, not from this
        // map.
        val grouped = linkedMapOf<TaskStatus, MutableList<ConversionTask>>()
        allTasks.forEach { task ->
            val batchPaused = task.payload.batchId?.takeIf { it.isNotBlank() }?.let(pausedBatchIds::contains) == true
            val status = when (task.status) {
                // Only PENDING and RUNNING tasks can be shown as PAUSED, and only when their batch
                // is paused.
                ConversionStatus.PENDING -> if (batchPaused) TaskStatus.PAUSED else TaskStatus.WAITING
                ConversionStatus.RUNNING -> if (batchPaused) TaskStatus.PAUSED else TaskStatus.RUNNING
                ConversionStatus.COMPLETED -> TaskStatus.COMPLETED
                // CANCELLED shares the FAILED bucket with failed tasks.
                ConversionStatus.FAILED, ConversionStatus.CANCELLED -> TaskStatus.FAILED
            }
            grouped.getOrPut(status, ::mutableListOf).add(task)
        }
        // Empty buckets are dropped; each group's newest task comes first, using completedAt when
        // set and createdAt otherwise.
        _groups.value = TaskStatus.ordered.mapNotNull { status ->
            grouped[status]?.takeIf { it.isNotEmpty() }
                ?.let { items ->
                    TaskGroup(
                        bucket = status,
                        tasks = items.sortedByDescending { it.completedAt ?: it.createdAt },
                    )
                }
        }
    }

    companion object {
        /** [refreshState] as its compiled frame (PdfMergeContinuation) calls it: a static of the class taking its owner. */
        @JvmStatic
        suspend fun refreshState(owner: ConversionViewModel, allTasks: List<ConversionTask>) = owner.refreshState(allTasks)
    }
}
