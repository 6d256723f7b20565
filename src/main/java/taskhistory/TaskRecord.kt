package taskhistory

import com.ellezo.app.domain.model.FileFormat
import engine.EngineInfo

/** The run statistics of one finished task, as read back from its stats JSON. */
data class TaskRecord(
    val taskId: String,
    val inputFormat: FileFormat,
    val outputFormat: FileFormat,
    val inputBytes: Long,
    val outputBytes: Long,
    val elapsedMillis: Long,
    val engine: EngineInfo?,
    val streamCopy: Boolean,
    val hardwareEncode: Boolean,
    val peakMemoryBytes: Long?,
    val succeeded: Boolean,
    val recordedAt: Long,
)
