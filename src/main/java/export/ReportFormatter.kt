package export

import taskhistory.TaskRecord

/** Writes benchmark records as a Markdown table or as CSV, one row per record. */
object ReportFormatter {
    private val header = listOf(
        "taskId", "inputFormat", "outputFormat", "inputBytes", "outputBytes", "elapsedMillis",
        "engine", "streamCopy", "hardwareEncode", "peakMemoryBytes", "succeeded", "recordedAt",
    )

    private fun cells(record: TaskRecord): List<String> = listOf(
        record.taskId, record.inputFormat.name, record.outputFormat.name, record.inputBytes.toString(),
        record.outputBytes.toString(), record.elapsedMillis.toString(), record.engine?.displayName.orEmpty(),
        record.streamCopy.toString(), record.hardwareEncode.toString(), record.peakMemoryBytes?.toString().orEmpty(),
        record.succeeded.toString(), record.recordedAt.toString(),
    )

    fun toMarkdown(records: List<TaskRecord>): String = buildString {
        append(header.joinToString(" | ", "| ", " |\n"))
        append(header.joinToString(" | ", "| ", " |\n") { "---" })
        records.forEach { record ->
            append(cells(record).joinToString(" | ", "| ", " |\n") { it.replace("|", "\\|") })
        }
    }

    fun toCsv(records: List<TaskRecord>): String = buildString {
        append(header.joinToString(",", postfix = "\n"))
        records.forEach { record ->
            append(cells(record).joinToString(",", postfix = "\n") { cell ->
                if (cell.any { it == ',' || it == '"' || it == '\n' }) "\"" + cell.replace("\"", "\"\"") + "\"" else cell
            })
        }
    }
}
