/*
 * Holds top-level helpers that keep no state between calls. They cover a Room query wrapper that
 * copies a partly windowed cursor into memory, column lookup on SQLite statements, a conversion
 * planner, JSON reading and writing for presets and task records, FTS trigger cleanup, resource
 * lookup by ToolCategory, and conversions, comparisons and hashes over byte, short and int arrays.
 * planConversion runs three stages in order: a format-pair check, an engine choice by source
 * category, and a memory check that also picks the execution mode. buildPresetsJson writes the
 * same keys that presetFromJson reads, and getColumnIndexOrThrow relies on findColumnIndex, which
 * relies on indexOfColumn.
 */
@file:JvmName("AppUtils")

package app.util2

import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import app.convert.CodecCopyPlanner
import app.convert.ContainerMode
import androidx.sqlite.db.SupportSQLiteQuery as SqlQuery
import app.preset.Preset
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import entries.NamedEntry
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import planning.ConversionPlan
import planning.EngineCandidates
import planning.EngineChoice
import planning.ExecutionMode
import planning.InsufficientMemory
import planning.NoEngine
import planning.PlanRequest
import planning.PlannedConversion
import planning.Ready
import planning.Rejected
import planning.UnsupportedPair
import records.RecordSource
import androidx.sqlite.SQLiteConnection as SupportDatabase
import androidx.sqlite.SQLiteStatement as DatabaseStatement
import androidx.sqlite.execSQL
import taskhistory.TaskRecord

/**
 * Runs the query with no cancellation signal. When maybeCopy is set and the cursor's window holds
 * fewer rows than the total count, it returns an in-memory MatrixCursor with every row and closes
 * the original cursor. In every other case it returns the query's cursor unchanged. For example,
 * 5000 rows with a 1200-row window are copied, and a cursor with no window is not.
 */
fun queryCopyingCursor(db: RoomDatabase, sqLiteQuery: SqlQuery, maybeCopy: Boolean): Cursor {
    val cancellationSignal = null
    val observedQuery = db.query(sqLiteQuery, cancellationSignal)
    if (maybeCopy && observedQuery is AbstractWindowedCursor) {
        val windowedCursor = observedQuery as AbstractWindowedCursor
        val rowsInCursor = windowedCursor.getCount()
        // Starts equal to the row count, so a cursor without a window never takes the copy path.
        var i = rowsInCursor
        if (windowedCursor.hasWindow()) {
            i = windowedCursor.getWindow().getNumRows()
        }
        if (i < rowsInCursor) {
            // The window does not hold every row, so copy all rows into memory.
            return observedQuery.use { cursor ->
                val matrixCursor = MatrixCursor(cursor.getColumnNames(), cursor.getCount())
                while (cursor.moveToNext()) {
                    val objArr = arrayOfNulls<Any>(cursor.getColumnCount())
                    var j = 0
                    val columnCount = cursor.getColumnCount()
                    while (j < columnCount) {
                        // These are the Cursor field type codes: 0 null, 1 integer, 2 float, 3
                        // string, 4 blob. Any other code throws IllegalStateException and stops
                        // the copy.
                        val type: Int = cursor.getType(j)
                        val obj: Any?
                        if (type != 0) {
                            if (type == 1) {
                                obj = cursor.getLong(j)
                            } else if (type != 2) {
                                if (type == 3) {
                                    obj = cursor.getString(j)
                                } else if (type != 4) {
                                    throw IllegalStateException()
                                } else {
                                    obj = cursor.getBlob(j)
                                }
                            } else {
                                obj = cursor.getDouble(j)
                            }
                        } else {
                            obj = null
                        }
                        objArr[j] = obj
                        j++
                    }
                    matrixCursor.addRow(objArr)
                }
                matrixCursor
            }
        }
    }
    return observedQuery
}

/**
 * Looks up the column through findColumnIndex, so both an exact match and a backtick-quoted match
 * count. On failure it throws with every column name, for example "Column 'id' does not exist.
 * Available columns: [a, b]".
 */
fun getColumnIndexOrThrow(stmt: DatabaseStatement, name: String): Int {
    val columnIndex: Int = stmt.findColumnIndex(name)
    if (columnIndex >= 0) {
        return columnIndex
    }
    val columnCount: Int = stmt.getColumnCount()
    val columnNames = ArrayList<String>(columnCount)
    var i = 0
    while (i < columnCount) {
        columnNames.add(stmt.getColumnName(i))
        i++
    }
    val stringBuilder = StringBuilder()
    stringBuilder.append("Column '")
    stringBuilder.append(name)
    stringBuilder.append("' does not exist. Available columns: [")
    stringBuilder.append(columnNames.joinToString())
    stringBuilder.append("]")
    throw IllegalArgumentException(stringBuilder.toString())
}

fun createRecord(source: RecordSource): NamedEntry {
    // advance() runs before readString(), so the name is read from the position after the advance.
    // Each entry built here gets 2 as its second argument.
    source.advance()
    val name = source.readString()
    return NamedEntry(name, 2)
}

/**
 * Returns Rejected for three cases: a pair the ConversionGraph cannot convert, a source category
 * with no engine branch, or a missing device encoder. Otherwise it checks memory, returning Ready
 * with a PlannedConversion when the budget allows and Rejected(InsufficientMemory) when it does
 * not. Engine selection always comes before the memory check, so an engine rejection wins even
 * when memory is ample.
 */
fun planConversion(request: PlanRequest): ConversionPlan {
    val budget = request.budget
    val inputBytes: Long = request.inputBytes
    val source: FileFormat = request.sourceFormat
    val target: FileFormat = request.targetFormat
    if (!ConversionGraph.canConvert(source, target)) {
        return Rejected(
            UnsupportedPair(
                source.displayName,
                target.displayName
            )
        )
    }
    val result: Any
    if (source.category == FileCategory.IMAGE) {
        // Image sources use LIBVIPS with BITMAP_FACTORY as fallback and no stream copy. The last
        // argument of each EngineChoice is note text that is carried unchanged into
        // PlannedConversion.
        result = EngineChoice(
            EngineInfo.LIBVIPS,
            EngineInfo.BITMAP_FACTORY,
            null,
            false,
            "libvips SIMD \u539f\u751f\u52a0\u901f\uff0c\u89e3\u7801\u5931\u8d25\u56de\u9000 BitmapFactory"
        )
    } else if (source.category == FileCategory.OFFICE) {
        result = EngineChoice(
            EngineInfo.LIBREOFFICE_KIT,
            null,
            null,
            false,
            "LibreOfficeKit \u539f\u751f\u79bb\u7ebf\u6e32\u67d3\uff08\u65e0\u515c\u5e95\u5f15\u64ce\uff09"
        )
    } else if (source.category == FileCategory.ARCHIVE) {
        // Archives are the only non-media category planned as a stream copy, which later sends
        // them to PARALLEL mode.
        result = EngineChoice(
            EngineInfo.COMMONS_COMPRESS,
            null,
            null,
            true,
            "Commons Compress \u6d41\u5f0f\u5904\u7406\uff0c\u4e0d\u89e3\u7801\u4e0d\u91cd\u538b"
        )
    } else {
        // Categories other than image, office, archive, audio and video are rejected here, even
        // when canConvert accepted the pair.
        if (source.category != FileCategory.AUDIO && source.category != FileCategory.VIDEO) {
            return Rejected(
                UnsupportedPair(
                    source.displayName,
                    target.displayName
                )
            )
        }
        val containerMode: ContainerMode =
            CodecCopyPlanner.planFor(target, request.quality, request.resolution, request.tagged).mode
        // Branches on the ContainerMode ordinal, so reordering that enum's constants changes which
        // engine each mode gets. Ordinals 0 to 2 are stream copies with FFMPEG_KIT, and ordinals
        // 4, 6 and 7 re-encode with FFMPEG_KIT.
        result = when (containerMode.ordinal) {
            0, 1, 2 -> EngineChoice(
                EngineInfo.FFMPEG_KIT, null, containerMode, true,
                "\u6e90\u7f16\u7801\u5df2\u517c\u5bb9\u76ee\u6807\u5bb9\u5668\uff0c\u76f4\u63a5\u62f7\u6d41\u4e0d\u91cd\u7f16\u7801"
            )
            // Reads the device capability state once per call. When H.264 hardware encoding is
            // available, it uses MEDIA3_MEDIACODEC with FFMPEG_KIT as fallback.
            3 -> if (request.read.state.value.videoH264Encode) {
                EngineChoice(
                    EngineInfo.MEDIA3_MEDIACODEC, EngineInfo.FFMPEG_KIT, containerMode, false,
                    "MediaCodec H.264 \u82af\u7247\u786c\u4ef6\u7f16\u7801\uff0c\u5931\u8d25\u56de\u9000 FFmpeg"
                )
            } else {
                // Without the H.264 capability, the planned container mode is replaced by
                // SOFTWARE_MPEG4 rather than kept.
                EngineChoice(
                    EngineInfo.FFMPEG_KIT, null, ContainerMode.SOFTWARE_MPEG4, false,
                    "\u672c\u673a\u65e0 H.264 \u786c\u4ef6\u7f16\u7801\u5668\uff0c\u6539\u7528 FFmpeg mpeg4 \u8f6f\u4ef6\u7f16\u7801"
                )
            }
            4, 6 -> EngineChoice(
                EngineInfo.FFMPEG_KIT, null, containerMode, false,
                "FFmpeg \u8f6f\u4ef6\u7f16\u7801\u517c\u5bb9\u6a21\u5f0f"
            )
            5 -> if (request.read.state.value.videoVp8Encode) {
                EngineChoice(
                    EngineInfo.LITR, null, containerMode, false,
                    "LiTr + MediaCodec VP8 \u786c\u4ef6\u7f16\u7801\uff08FFmpeg audio \u5305\u65e0 libvpx\uff09"
                )
            } else {
                // Without VP8 encoding there is no engine for this mode, and the NoEngine reason
                // becomes the Rejected reason further down.
                NoEngine(EngineCandidates(listOf(EngineInfo.LITR)))
            }
            7 -> EngineChoice(
                EngineInfo.FFMPEG_KIT, null, containerMode, false,
                "\u97f3\u9891\u91cd\u7f16\u7801\uff08\u6e90\u7f16\u7801\u4e0e\u76ee\u6807\u4e0d\u4e00\u81f4\uff09"
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
    if (result is NoEngine) {
        return Rejected(result.reason)
    }
    val choice = result as EngineChoice

    // A negative input size counts as 0, which keeps the buffering and max terms from going
    // negative.
    val clampedBytes: Long = if (inputBytes < 0L) 0L else inputBytes
    val bytesFromBuffering: Long = if (request.inputBuffered) clampedBytes else 0L
    // Required memory: buffered input (if any) + max(input, 64 MiB) + 64 MiB.
    val requiredBytes: Long = bytesFromBuffering + Math.max(clampedBytes, 67108864L) + 67108864L
    val availableBytes: Long = budget.availableBytes
    // A budget equal to the requirement is still accepted.
    if (availableBytes >= requiredBytes) {
        val executionMode: ExecutionMode
        // Stream copy is always PARALLEL, even for video. Otherwise video is SERIAL, and any other
        // source of at least 209715200 bytes (200 MiB) is SERIAL. Everything else is PARALLEL.
        if (choice.streamCopy) {
            executionMode = ExecutionMode.PARALLEL
        } else if (source.category == FileCategory.VIDEO) {
            executionMode = ExecutionMode.SERIAL
        } else if (inputBytes >= 209715200L) {
            executionMode = ExecutionMode.SERIAL
        } else {
            executionMode = ExecutionMode.PARALLEL
        }
        // requiredBytes is stored in the plan, so callers see the same figure that was checked
        // against the budget.
        return Ready(
            PlannedConversion(
                choice.primary, choice.fallback,
                choice.containerMode, choice.streamCopy, executionMode, requiredBytes, choice.note
            )
        )
    }
    return Rejected(InsufficientMemory(requiredBytes, availableBytes))
}

/**
 * When any argument is null, it delegates to concatBytes with the other two, so only non-null
 * parts are joined. If all three are null, the result is null. Otherwise the result is always a
 * new array.
 */
fun concatBytesThree(first: ByteArray?, second: ByteArray?, third: ByteArray?): ByteArray? {
    if (first == null) {
        return concatBytes(second, third)
    }
    if (second == null) {
        return concatBytes(first, third)
    }
    if (third == null) {
        return concatBytes(first, second)
    }
    val result = ByteArray(first.size + second.size + third.size)
    System.arraycopy(first, 0, result, 0, first.size)
    System.arraycopy(second, 0, result, first.size, second.size)
    System.arraycopy(third, 0, result, first.size + second.size, third.size)
    return result
}

/**
 * Keeps only the low 8 bits of each short. For example, 300 becomes 44 and 255 becomes -1.
 */
fun shortsToBytes(shorts: ShortArray): ByteArray {
    val result = ByteArray(shorts.size)
    for (i in shorts.indices) {
        result[i] = shorts[i].toByte()
    }
    return result
}

/**
 * A null side returns a clone of the other side, so the caller never gets back one of the input
 * arrays. Two nulls give null.
 */
fun concatBytes(first: ByteArray?, second: ByteArray?): ByteArray? {
    if (first == null) {
        return cloneBytes(second)
    }
    if (second == null) {
        return cloneBytes(first)
    }
    val result = ByteArray(first.size + second.size)
    System.arraycopy(first, 0, result, 0, first.size)
    System.arraycopy(second, 0, result, first.size, second.size)
    return result
}

/**
 * The column count comes from row 0. An empty matrix throws, a shorter later row throws, and a
 * longer later row is cut to row 0's length.
 */
fun shortMatrixToBytes(matrix: Array<ShortArray>): Array<ByteArray> {
    val rowCount = matrix.size
    val columnCount = matrix[0].size
    val result = Array(rowCount) { ByteArray(columnCount) }
    for (i in matrix.indices) {
        for (j in matrix[0].indices) {
            result[i][j] = matrix[i][j].toByte()
        }
    }
    return result
}

/**
 * Tries the exact name first, then the name wrapped in backticks. It returns -1 when neither
 * matches.
 */
fun DatabaseStatement.findColumnIndex(name: String): Int {
    val columnIndex: Int = indexOfColumn(name)
    if (columnIndex >= 0) {
        return columnIndex
    }
    // Retry with the name quoted in backticks.
    val quotedIndex: Int = indexOfColumn("`$name`")
    if (quotedIndex >= 0) {
        return quotedIndex
    }
    return -1
}

/**
 * Scans the columns in order with a case-sensitive comparison. With duplicate names, the first
 * index wins.
 */
fun DatabaseStatement.indexOfColumn(name: String): Int {
    val columnCount = getColumnCount()
    for (i in 0 until columnCount) {
        if (name == getColumnName(i)) {
            return i
        }
    }
    return -1
}

/**
 * Different lengths give false. Otherwise every element is compared, last to first, with no early
 * exit.
 */
fun shortArraysEqual(a: ShortArray, b: ShortArray): Boolean {
    return if (a.size != b.size) {
        false
    } else {
        var eq = true
        for (i in a.indices.reversed()) {
            eq = eq.and(a[i] == b[i])
        }
        eq
    }
}

/**
 * Null gives 0, and otherwise the seed is size + 1, mixed from the last element back. For example,
 * [5] gives 2 * 257 = 514, and 514 xor 5 = 519. An empty array gives 1.
 */
fun hashInts(values: IntArray?): Int {
    if (values == null) return 0
    var result = values.size + 1
    for (i in values.indices.reversed()) {
        result = (result * 257) xor values[i]
    }
    return result
}

/**
 * Only the low 8 bits of each short are mixed in, so 300 and 44 hash the same.
 */
fun hashShorts(values: ShortArray?): Int {
    if (values == null) return 0
    var result = values.size + 1
    for (i in values.indices.reversed()) {
        result = (result * 257) xor (values[i].toInt() and 0xff)
    }
    return result
}

/**
 * Returns null in three cases: the trimmed name is empty, the category is missing, unknown or
 * UNKNOWN, or the target format is missing, unknown or UNKNOWN. A bad quality or resolution falls
 * back to BALANCED or ORIGINAL, and a blank cropAspect becomes "free".
 */
fun presetFromJson(json: JSONObject): Preset? {
    val name: String = json.optString("name").trim()
    if (name.length == 0) {
        return null
    }
    val category: FileCategory? =
        runCatching { FileCategory.valueOf(json.optString("category")) }.getOrNull()
    if (category == null || category == FileCategory.UNKNOWN) {
        return null
    }
    val targetFormat: FileFormat? =
        runCatching { FileFormat.valueOf(json.optString("targetFormat")) }.getOrNull()
    if (targetFormat == null || targetFormat == FileFormat.UNKNOWN) {
        return null
    }
    val description: String = json.optString("description")
    val quality: QualityPreset =
        runCatching { QualityPreset.valueOf(json.optString("quality")) }.getOrDefault(QualityPreset.BALANCED)
    val resolution: ResolutionPreset =
        runCatching { ResolutionPreset.valueOf(json.optString("resolution")) }.getOrDefault(ResolutionPreset.ORIGINAL)
    val stripMetadata: Boolean = json.optBoolean("stripMetadata", false)
    val longestEdgePx: Int? = optPositiveInt(json, "longestEdgePx")
    val fixedWidthPx: Int? = optPositiveInt(json, "fixedWidthPx")
    val fixedHeightPx: Int? = optPositiveInt(json, "fixedHeightPx")
    val storedAspect = json.optString("cropAspect")
    val cropAspect = if (storedAspect.isBlank()) "free" else storedAspect

    return Preset(
        "", category, name, description, targetFormat, quality, resolution, stripMetadata,
        longestEdgePx, fixedWidthPx, fixedHeightPx, cropAspect
    )
}

/**
 * Any exception, such as a missing required key, a wrong type or an unknown enum name, makes the
 * whole record null. engine and peakMemoryBytes become null when absent or JSON null, the two
 * flags default to false, and recordedAt defaults to 0.
 */
fun parseTaskRecord(json: JSONObject): TaskRecord? {
    return runCatching {
        val taskId = json.getString("taskId")
        val inputFormat = FileFormat.valueOf(json.getString("inputFormat"))
        val outputFormat = FileFormat.valueOf(json.getString("outputFormat"))
        val inputBytes = json.getLong("inputBytes")
        val outputBytes = json.getLong("outputBytes")
        val elapsedMillis = json.getLong("elapsedMillis")
        val engine: EngineInfo? =
            if (!json.isNull("engine")) EngineInfo.valueOf(json.getString("engine")) else null
        val streamCopy = json.optBoolean("streamCopy")
        val hardwareEncode = json.optBoolean("hardwareEncode")
        val peakMemoryBytes: Long? =
            if (!json.isNull("peakMemoryBytes")) json.getLong("peakMemoryBytes") else null
        val succeeded = json.getBoolean("succeeded")
        val recordedAt = json.optLong("recordedAt", 0L)
        TaskRecord(
            taskId,
            inputFormat,
            outputFormat,
            inputBytes,
            outputBytes,
            elapsedMillis,
            engine,
            streamCopy,
            hardwareEncode,
            peakMemoryBytes,
            succeeded,
            recordedAt
        )
    }.getOrNull()
}

/**
 * All dimensions come from cube[0] and cube[0][0]. An empty cube or empty first plane throws, and
 * every plane and row must be at least that size.
 */
fun shortCubeToBytes(cube: Array<Array<ShortArray>>): Array<Array<ByteArray>> {
    val depth = cube.size
    val rowCount = cube[0].size
    val columnCount = cube[0][0].size
    val result = Array(depth) { Array(rowCount) { ByteArray(columnCount) } }
    for (i in cube.indices) {
        for (j in cube[0].indices) {
            for (k in cube[0][0].indices) {
                result[i][j][k] = cube[i][j][k].toByte()
            }
        }
    }
    return result
}

/**
 * Masks each byte with 0xFF, so -1 becomes 255 and the results stay in 0..255. This reverses
 * shortsToBytes for shorts in that range.
 */
fun bytesToShorts(bytes: ByteArray): ShortArray {
    val result = ShortArray(bytes.size)
    for (i in bytes.indices) {
        result[i] = (bytes[i].toInt() and 0xFF).toShort()
    }
    return result
}

/**
 * Returns null when the key is absent, JSON null, not convertible to int, zero or negative. For
 * example, 0 and -3 both give null.
 */
fun optPositiveInt(json: JSONObject, key: String): Int? {
    if (json.has(key) && !json.isNull(key)) {
        val value = json.optInt(key, -1)
        if (value > 0) {
            return value
        }
    }
    return null
}

/**
 * Sets every element to 1024.
 */
fun fillDefaultValues(shorts: ShortArray) {
    shorts.fill(1024.toShort())
}

/**
 * Mixes the rows in forward order, multiplying the running result by 257 and adding each row's
 * hashShorts. An empty matrix gives 0.
 */
fun hashShortMatrix(matrix: Array<ShortArray>): Int {
    var result = 0
    for (i in matrix.indices) {
        result = (result * 257) + hashShorts(matrix[i])
    }
    return result
}

/**
 * Drops every trigger whose name starts with room_fts_content_sync_. All names are collected and
 * the sqlite_master statement is closed before any DROP runs, so the schema is not changed while
 * that scan is still open. IF EXISTS makes a second run harmless.
 */
fun dropFtsSyncTriggers(connection: SupportDatabase) {
    val triggers = buildList {
        connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
                add(statement.getText(0))
            }
        }
    }
    for (trigger in triggers) {
        if (trigger.startsWith("room_fts_content_sync_")) {
            connection.execSQL("DROP TRIGGER IF EXISTS $trigger")
        }
    }
}

/**
 * Returns a string resource, not a drawable. TIMESERIES shares the geospatial icon.
 */
fun getCategoryIconRes(category: ToolCategory): Int {
    return when (category) {
        ToolCategory.IMAGE      -> R.string.category_image_icon
        ToolCategory.DOCUMENT   -> R.string.category_document_icon
        ToolCategory.OFFICE     -> R.string.category_office_icon
        ToolCategory.AUDIO      -> R.string.category_audio_icon
        ToolCategory.VIDEO      -> R.string.category_video_icon
        ToolCategory.DATA       -> R.string.category_data_icon
        ToolCategory.ARCHIVE    -> R.string.category_archive_icon
        ToolCategory.MODEL      -> R.string.category_model_icon
        ToolCategory.FONT       -> R.string.category_font_icon
        ToolCategory.EBOOK      -> R.string.category_ebook_icon
        ToolCategory.ATTACHMENT -> R.string.category_attachment_icon
        ToolCategory.CONTACT    -> R.string.category_contact_icon
        ToolCategory.CALENDAR   -> R.string.category_calendar_icon
        ToolCategory.TORRENT    -> R.string.category_torrent_icon
        ToolCategory.TIMESERIES,
        ToolCategory.GEOSPATIAL -> R.string.category_geospatial_icon
    }
}

/**
 * Returns the same instance when the list is already an ArrayList, so changes through the result
 * reach the caller's list. Any other list is copied.
 */
fun <E> List<E>.toArrayList(): ArrayList<E> =
    if (this is ArrayList<E>) this else ArrayList(this)

/**
 * Needs equal row counts and then checks every row with shortArraysEqual, last to first.
 */
fun shortMatricesEqual(a: Array<ShortArray>, b: Array<ShortArray>): Boolean {
    return if (a.size != b.size) {
        false
    } else {
        var eq = true
        for (i in a.indices.reversed()) {
            eq = eq.and(shortArraysEqual(a[i], b[i]))
        }
        eq
    }
}

/**
 * TIMESERIES shares the geospatial label.
 */
fun getCategoryLabelRes(category: ToolCategory): Int {
    return when (category) {
        ToolCategory.IMAGE      -> R.string.category_image_label
        ToolCategory.DOCUMENT   -> R.string.category_document_label
        ToolCategory.OFFICE     -> R.string.category_office_label
        ToolCategory.AUDIO      -> R.string.category_audio_label
        ToolCategory.VIDEO      -> R.string.category_video_label
        ToolCategory.DATA       -> R.string.category_data_label
        ToolCategory.ARCHIVE    -> R.string.category_archive_label
        ToolCategory.MODEL      -> R.string.category_model_label
        ToolCategory.FONT       -> R.string.category_font_label
        ToolCategory.EBOOK      -> R.string.category_ebook_label
        ToolCategory.ATTACHMENT -> R.string.category_attachment_label
        ToolCategory.CONTACT    -> R.string.category_contact_label
        ToolCategory.CALENDAR   -> R.string.category_calendar_label
        ToolCategory.TORRENT    -> R.string.category_torrent_label
        ToolCategory.TIMESERIES,
        ToolCategory.GEOSPATIAL -> R.string.category_geospatial_label
    }
}

/**
 * Writes only presets that are not built in, inside an envelope with format, version 1 and
 * presets. Null sizes are written as JSONObject.NULL, so the keys stay present and
 * presetFromJson's isNull check reads them back as absent.
 */
@Throws(JSONException::class)
fun buildPresetsJson(presets: List<Preset>): String {
    val array = JSONArray()
    val userPresets = ArrayList<Preset>()
    for (preset in presets) {
        if (!preset.isBuiltIn) {
            userPresets.add(preset)
        }
    }
    val iterator: Iterator<Preset> = userPresets.iterator()
    while (iterator.hasNext()) {
        val userPreset = iterator.next()
        val item = JSONObject()
            .put("name", userPreset.name)
        item.put("description", userPreset.description)
        item.put("category", userPreset.category.name)
        item.put("targetFormat", userPreset.targetFormat.name)
        item.put("quality", userPreset.quality.name)
        item.put("resolution", userPreset.resolution.name)
        item.put("stripMetadata", userPreset.stripMetadata)
        var size: Any? = userPreset.longestEdgePx
        if (size == null) {
            size = JSONObject.NULL
        }
        item.put("longestEdgePx", size)
        size = userPreset.fixedWidthPx
        if (size == null) {
            size = JSONObject.NULL
        }
        item.put("fixedWidthPx", size)
        size = userPreset.fixedHeightPx
        if (size == null) {
            size = JSONObject.NULL
        }
        item.put("fixedHeightPx", size)
        item.put("cropAspect", userPreset.cropAspect)
        array.put(item)
    }
    return JSONObject()
        .put("format", "ellezo.presets")
        .put("version", 1)
        .put("presets", array)
        .toString()
}

/**
 * Different lengths give false. Otherwise all elements are compared with no early exit.
 */
fun intArraysEqual(a: IntArray, b: IntArray): Boolean {
    return if (a.size != b.size) {
        false
    } else {
        var eq = true
        for (i in a.indices.reversed()) {
            eq = eq and (a[i] == b[i])
        }
        eq
    }
}

/**
 * Throws when endIndex < startIndex. When endIndex goes past the array, the tail is left as zeros.
 * For example, 4 bytes with range 2..6 copy 2 bytes and leave 2 zeros. A startIndex beyond the
 * array makes the arraycopy length negative, so the copy throws.
 */
fun copyOfRange(startIndex: Int, endIndex: Int, original: ByteArray): ByteArray {
    val size = endIndex - startIndex
    if (size < 0) {
        throw IllegalArgumentException(StringBuffer().append(startIndex).append(" > ").append(endIndex).toString())
    }
    val result = ByteArray(size)
    System.arraycopy(original, startIndex, result, 0, Math.min(original.size - startIndex, size))
    return result
}

/**
 * Unlike hashShorts, each byte keeps its sign. For example, [-1] gives 514 xor -1 = -515.
 */
fun hashBytes(bytes: ByteArray?): Int {
    if (bytes == null) return 0
    var result = bytes.size + 1
    for (i in bytes.indices.reversed()) {
        result = (result * 257) xor bytes[i].toInt()
    }
    return result
}

/**
 * Shape comes from bytes[0], with the same limits as shortMatrixToBytes. Values are masked into
 * 0..255.
 */
fun bytesToShortMatrix(bytes: Array<ByteArray>): Array<ShortArray> {
    val rowCount = bytes.size
    val colCount = bytes[0].size
    val result = Array(rowCount) { ShortArray(colCount) }
    for (i in bytes.indices) {
        for (j in bytes[0].indices) {
            result[i][j] = (bytes[i][j].toInt() and 0xFF).toShort()
        }
    }
    return result
}

/**
 * Null stays null. Otherwise it returns a new array with the same contents.
 */
fun cloneBytes(bytes: ByteArray?): ByteArray? {
    return if (bytes == null) null else bytes.clone()
}

/**
 * Shape comes from bytes[0] and bytes[0][0]. Each value is masked into 0..255.
 */
fun bytesToShortCube(bytes: Array<Array<ByteArray>>): Array<Array<ShortArray>> {
    val depth = bytes.size
    val rowCount = bytes[0].size
    val columnCount = bytes[0][0].size
    val result = Array(depth) { Array(rowCount) { ShortArray(columnCount) } }
    for (i in bytes.indices) {
        for (j in bytes[0].indices) {
            for (k in bytes[0][0].indices) {
                result[i][j][k] = (bytes[i][j][k].toInt() and 0xFF).toShort()
            }
        }
    }
    return result
}

/**
 * Trims and lowercases the input, then reads an optional k (×1000) or m (×1000000) suffix. For
 * example, "2K" gives 2000 and " 3m " gives 3000000. "1.5k", "k", "2 k" and blank input give null.
 */
fun parseCount(input: String?): Int? {
    if (input == null) return null
    val normalized = input.trim().lowercase(Locale.ROOT)
    if (normalized.isEmpty()) return null

    val multiplier: Long
    val digits: String
    when {
        normalized.endsWith("k") -> {
            multiplier = 1_000L
            digits = normalized.dropLast(1)
        }
        !normalized.endsWith("m") -> {
            multiplier = 1L
            digits = normalized
        }
        else -> {
            multiplier = 1_000_000L
            digits = normalized.dropLast(1)
        }
    }

    val number = digits.toLongOrNull()?.times(multiplier) ?: return null
    // Zero, negative and counts beyond Int.MAX_VALUE give null.
    return number.takeIf { it in 1L..Int.MAX_VALUE }?.toInt()
}

/**
 * Null stays null. Otherwise it returns a new array with the same contents.
 */
fun cloneShorts(shorts: ShortArray?): ShortArray? {
    return if (shorts == null) null else shorts.clone()
}
