package storage

import android.content.Context
import app.util2.parseTaskRecord
import java.io.File
import org.json.JSONObject
import taskhistory.TaskRecord

/** The benchmark records of finished tasks, one JSON object a line in filesDir/benchmarks.jsonl. */
class BenchmarkStore(private val context: Context) {
    /** Every readable record in file order; lines that do not parse are skipped. */
    fun all(): List<TaskRecord> {
        val file = File(context.filesDir, "benchmarks.jsonl")
        if (!file.exists()) return emptyList()
        return file.readLines()
            .filter { it.isNotBlank() }
            .mapNotNull { line -> runCatching { parseTaskRecord(JSONObject(line)) }.getOrNull() }
    }
}
