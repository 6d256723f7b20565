package storage

import android.content.Context
import app.util2.parseTaskRecord
import java.io.File
import org.json.JSONObject
import taskhistory.TaskRecord

/** The benchmark records of finished tasks, one JSON object a line in filesDir/benchmarks.jsonl. */
class BenchmarkStore(private val context: Context) {
    private val file get() = File(context.filesDir, "benchmarks.jsonl")

    /** Every readable record in file order; lines that do not parse are skipped. */
    fun all(): List<TaskRecord> {
        val file = file
        if (!file.exists()) return emptyList()
        return file.readLines()
            .filter { it.isNotBlank() }
            .mapNotNull { line -> runCatching { parseTaskRecord(JSONObject(line)) }.getOrNull() }
    }

    /** Appends [record] as one line, under the keys parseTaskRecord reads. */
    fun add(record: TaskRecord) {
        val json = JSONObject()
            .put("taskId", record.taskId)
            .put("inputFormat", record.inputFormat.name)
            .put("outputFormat", record.outputFormat.name)
            .put("inputBytes", record.inputBytes)
            .put("outputBytes", record.outputBytes)
            .put("elapsedMillis", record.elapsedMillis)
            .put("engine", record.engine?.name ?: JSONObject.NULL)
            .put("streamCopy", record.streamCopy)
            .put("hardwareEncode", record.hardwareEncode)
            .put("peakMemoryBytes", record.peakMemoryBytes ?: JSONObject.NULL)
            .put("succeeded", record.succeeded)
            .put("recordedAt", record.recordedAt)
        // Tasks finish on several workers at once; one append at a time keeps each line whole.
        synchronized(BenchmarkStore::class.java) { file.appendText(json.toString() + "\n") }
    }
}
