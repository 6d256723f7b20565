package fonts

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.profileinstaller.ProfileInstallReceiver

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.tom_roush.pdfbox.android.PDFBoxConfig

import convert.ConversionResult
import encoding.Encoding
import encodings.Encodings
import finder.DirectoryFinder
import finder.PlatformDirectoryFinder
import functional.Mapper
import functional.TextJoiner
import geometry.Box
import initializers.TaggedInitializer
import metrics.AfmCharMetric
import metrics.AfmMetrics
import metrics.TaggedItem
import multimap.BuilderBase
import multimap.BuilderEntrySet
import multimap.BuilderMap
import multimap.EmptyListMultimap
import multimap.EntryChecks
import multimap.FrozenListMultimap
import multimap.FrozenMapBuilder
import multimap.ListBuilder
import multimap.ListBuilders
import multimap.ValueTransformer
import profiles.InstallDiagnostics
import source.FontSource
import support.Factories
import text.StringConcat
import ui.ViewAction
import util.ArrayCopies
import xmss.KeyParameters

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow

import java.io.BufferedInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Collections
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds one of several unrelated behaviours; [kind] selects which one [state] belongs to.
 */
class TaggedHolder : FontSource, FontResolver, ValueTransformer, InstallDiagnostics, FFmpegSessionCompleteCallback {
    /**
     * Fixed at construction. Each method casts state to the type its kind stores, so calling a
     * method meant for another kind fails with ClassCastException.
     */
    val kind: Int
    var state: Any? = null

    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Rejects a null params, any null row, a row count other than chainCount, or a row length
     * other than digestSize, all before anything is stored.
     */
    constructor(params: KeyParameters?, publicKey: Array<ByteArray?>) {
        this.kind = 12
        if (params == null) {
            throw NullPointerException("params == null")
        }
        for (i in publicKey.indices) {
            if (publicKey[i] == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        if (publicKey.size != params.chainCount) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (i in publicKey.indices) {
            if (publicKey[i]!!.size != params.digestSize) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        this.state = ArrayCopies.cloneArray(publicKey)
    }

    constructor(encoding: Encoding?, parent: TaggedHolder?) {
        this.kind = 23
        this.state = parent
    }

    constructor(state: Any?, kind: Int) {
        this.kind = kind
        this.state = state
    }

    constructor(data: ByteArray?) {
        this.kind = 24
        val encoding = Encodings.DEFAULT
        this.state = data
    }

    /**
     * Held weakly so this object does not keep the holder alive.
     */
    constructor(holder: SaveableStateHolder?) {
        this.kind = 20
        this.state = WeakReference(holder)
    }

    /**
     * Kind 21 stores a list with this capacity. Any other kind stores a state flow of capacity
     * zeroed counters.
     */
    constructor(capacity: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> this.state = ArrayList<Any?>(capacity)
            else -> this.state = MutableStateFlow(IntArray(capacity))
        }
    }

    /**
     * Kinds not listed store a HashMap, which getEntry, getNumber and the kind 0 toString read.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            10 -> this.state = Factories.createHandler(Looper.getMainLooper())
            17 -> {
                this.state = CopyOnWriteArrayList<Any?>()
                HashMap<Any?, Any?>()
            }
            29 -> this.state = Factories.lazyValue(TaggedInitializer(29))
            else -> this.state = HashMap<Any?, Any?>()
        }
    }

    override fun transform(key: Any?, value: Any?): Any? {
        // The key is ignored; only the value is mapped.
        return (state as Mapper).apply(value)
    }

    override fun apply(session: FFmpegSession) {
        val continuation = state as CancellableContinuation<ConversionResult>
        // A continuation that was cancelled or already resumed is left alone.
        if (continuation.isActive) {
            val returnCode = session.returnCode
            val isSuccess = ReturnCode.isSuccess(returnCode)
            val isCancel = ReturnCode.isCancel(returnCode)
            var failStackTrace = session.failStackTrace
            var str = ""
            if (failStackTrace == null) {
                failStackTrace = ""
            }
            // The session output is used only when there is no stack trace. A null trace counts as
            // blank.
            if (failStackTrace.isBlank()) {
                val output = session.output
                if (output != null) {
                    str = output
                }
                // For a 5000-character output this is substring(3000), keeping the last 2000. For
                // a 500-character output it is substring(0), keeping all of it.
                val length = str.length
                // keep at most the last 2000 characters of the output
                failStackTrace = str.substring(length - (if (2000 > length) length else 2000))
            }
            continuation.resumeWith(Result.success(ConversionResult(failStackTrace, isSuccess, isCancel)))
        }
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with data as the Throwable. Other codes are logged at
     * debug level, and unknown codes give an empty message. The code is always passed on to the
     * receiver.
     */
    override fun onResult(code: Int, data: Any?) {
        val str: String
        str = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (state as ProfileInstallReceiver).setResultCode(code)
    }

    @Throws(EOFException::class)
    override fun resolveFont(name: String): FontProgram? {
        // Kind 3 always returns the collection's first font, whatever the name.
        return when (kind) {
            3 -> (state as FontCollection).getFont(0)
            else -> (state as FontLookup).resolveFont(name)
        }
    }

    fun addElement(obj: Any?) {
        val arrayList = state as ArrayList<Any?>
        arrayList.add(obj)
    }

    /**
     * Null and empty arrays add nothing. Collections are added in bulk, while iterables and
     * iterators are drained one item at a time. Any other type throws.
     */
    fun addSpread(obj: Any?) {
        val arrayList = state as ArrayList<Any?>
        if (obj != null) {
            if (obj is Array<*>) {
                if (obj.size > 0) {
                    // Grows the list once before adding the whole array.
                    arrayList.ensureCapacity(arrayList.size + obj.size)
                    Collections.addAll(arrayList, *obj)
                    return
                }
            } else {
                if (obj is Collection<*>) {
                    arrayList.addAll(obj)
                    return
                }
                if (obj is Iterable<*>) {
                    for (item in obj) {
                        arrayList.add(item)
                    }
                } else {
                    if (obj !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + obj.javaClass.toString())
                    }
                    while (obj.hasNext()) {
                        arrayList.add(obj.next())
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun appendEntries(sb: StringBuilder, it: Iterator<*>) {
        // Entries are written as key=value, with the joiner's separator only between them. For
        // example, {a=1, b=2} with ", " gives "a=1, b=2". An empty iterator appends nothing. Each
        // item must be a Map.Entry.
        val joiner = state as TextJoiner
        if (it.hasNext()) {
            val entry = it.next() as Map.Entry<*, *>
            sb.append(TextJoiner.toText(entry.key))
            sb.append("=")
            sb.append(TextJoiner.toText(entry.value))
            while (it.hasNext()) {
                sb.append(joiner.separator)
                val next = it.next() as Map.Entry<*, *>
                sb.append(TextJoiner.toText(next.key))
                sb.append("=")
                sb.append(TextJoiner.toText(next.value))
            }
        }
    }

    /**
     * A null or empty builder map returns the shared empty instance. The total counts values
     * across all keys, so a->[1, 2] and b->[3] give 3.
     */
    fun buildMultimap(): FrozenListMultimap {
        val map = state as BuilderMap?
        if (map == null) {
            return EmptyListMultimap.INSTANCE
        }
        val entries = map.entries
        if (entries.isEmpty()) {
            return EmptyListMultimap.INSTANCE
        }
        val entrySet = entries as BuilderEntrySet
        val builder = FrozenMapBuilder((entrySet.map as BuilderMap).size)
        var total = 0
        for (entry in entrySet as Iterable<Map.Entry<*, *>>) {
            val key = entry.key
            val values = (entry.value as BuilderBase).build()
            builder.put(key, values)
            total += values.elementCount
        }
        return FrozenListMultimap(builder.build(true), total)
    }

    /**
     * Collecting a StateFlow never completes on its own, so this suspends until cancelled.
     */
    suspend fun collectFlow(collector: androidx.room.f0_2) {
        val flow = state as MutableStateFlow<IntArray>
        flow.collect(collector)
    }

    /**
     * The directory finder is chosen on first call from the runtime and OS, then cached in state
     * for later calls.
     */
    fun getFontFileUris(): ArrayList<URI> {
        if ((state as DirectoryFinder?) == null) {
            val finder: Any
            if (System.getProperty("java.vendor") == "The Android Project") {
                finder = PlatformDirectoryFinder(0)
            } else {
                val property = System.getProperty("os.name")
                finder = if (property.startsWith("Windows")) {
                    TaggedItem(5)
                } else if (property.startsWith("Mac")) {
                    PlatformDirectoryFinder(1)
                } else if (property.startsWith("OS/400")) {
                    PlatformDirectoryFinder(2)
                } else {
                    PlatformDirectoryFinder(3)
                }
            }
            state = finder
        }
        val directories = (state as DirectoryFinder).find()
        val uris = ArrayList<URI>()
        for (directory in directories) {
            addFontFiles(directory as File, uris)
        }
        return uris
    }

    /**
     * An entry with no values is treated as absent, and the default is returned.
     */
    fun getList(name: String, defaultValue: List<*>?): List<*>? {
        val entry = getEntry(name)
        if (entry != null) {
            val values = entry.values
            if (!values.isEmpty()) {
                return values
            }
        }
        return defaultValue
    }

    /**
     * Only an Int 1 yields true. An Int 0 yields false without a warning. Any other number logs a
     * warning and yields false. A missing or empty entry also gives false, so the result is never
     * null.
     */
    fun getBooleanValue(name: String): Boolean? {
        val entry = getEntry(name)
        var value = false
        if (entry != null) {
            val values = entry.values
            if (!values.isEmpty()) {
                var result = false
                val number = values[0] as Number
                if (number is Int && number == 1) {
                    result = true
                } else if (!(number is Int && number == 0)) {
                    Log.w("PdfBox-Android", "Expected boolean, got " + number + ", returning default " + result)
                }
                value = result
            }
        }
        return value
    }

    /** Turns the delta-encoded numbers of an entry into running totals. */
    fun getCumulativeList(name: String): List<*>? {
        val entry = getEntry(name)
        if (entry != null) {
            val values = entry.values
            if (!values.isEmpty()) {
                val arrayList = ArrayList<Any?>(values)
                // Each element adds the already-summed element before it, so deltas become running
                // totals. For example, [3, 2, 5] becomes [3, 5, 10]. Values are truncated to Int.
                // A missing or empty entry yields null, not a default.
                for (i in 1 until arrayList.size) {
                    val number = arrayList[i - 1] as Number
                    val number2 = arrayList[i] as Number
                    val intValue = number.toInt()
                    arrayList[i] = number2.toInt() + intValue
                }
                return arrayList
            }
        }
        return null
    }

    fun getEntry(name: String): DictEntry? {
        // A name that is absent returns null.
        return (state as HashMap<*, *>)[name] as DictEntry?
    }

    fun getNumber(name: String, defaultValue: Number?): Number? {
        val entry = getEntry(name)
        if (entry != null && !entry.values.isEmpty()) {
            return entry.getNumber(0)
        }
        return defaultValue
    }

    fun hideSoftInput() {
        val view = state as View?
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * This copy-and-compare-and-set approach keeps concurrent increments from being lost.
     */
    fun incrementTableIds(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            val flow = state as MutableStateFlow<IntArray>
            do {
                val counts = flow.value
                val length = counts.size
                val updated = IntArray(length)
                for (i in 0 until length) {
                    updated[i] = if (tableIds.contains(i)) counts[i] + 1 else counts[i]
                }
            } while (!flow.compareAndSet(counts, updated))
        }
    }

    @Throws(IOException::class)
    fun parseFontMetrics(): AfmMetrics {
        val metrics = AfmMetrics()
        // The first token must be StartFontMetrics. The version number after it is read and
        // discarded.
        val start = readString()
        if ("StartFontMetrics" != start) {
            throw IOException(StringConcat.concat("Error: The AFM file should start with StartFontMetrics and not '", start, "'"))
        }
        readFloat()
        // once a StartCharMetrics section was read, an unknown key ends parsing without an error
        var charMetricsRead = false
        var key = ""
        // Keys whose values are not kept are still read, so the stream stays positioned at the
        // next key.
        parse@ while (true) {
            key = readString()
            when (key) {
                "EndFontMetrics" -> return metrics
                "FontName" -> metrics.fontName = readLine()
                "FullName" -> readLine()
                "FamilyName" -> metrics.familyName = readLine()
                "Weight" -> readLine()
                "FontBBox" -> {
                    val box = Box()
                    box.minX = readFloat()
                    box.minY = readFloat()
                    box.maxX = readFloat()
                    box.maxY = readFloat()
                    metrics.fontBBox = box
                }
                "Version" -> readLine()
                "Notice" -> readLine()
                "EncodingScheme" -> metrics.encodingScheme = readLine()
                "MappingScheme" -> readInt()
                "EscChar" -> readInt()
                "CharacterSet" -> metrics.characterSet = readLine()
                "Characters" -> readInt()
                "IsBaseFont" -> java.lang.Boolean.parseBoolean(readString())
                "VVector" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedV" -> java.lang.Boolean.parseBoolean(readString())
                "CapHeight" -> metrics.capHeight = readFloat()
                "XHeight" -> metrics.xHeight = readFloat()
                "Ascender" -> metrics.ascender = readFloat()
                "Descender" -> metrics.descender = readFloat()
                "StdHW" -> readFloat()
                "StdVW" -> readFloat()
                "Comment" -> {
                    val comment = readLine()
                    metrics.comments.add(comment)
                }
                "UnderlinePosition" -> readFloat()
                "UnderlineThickness" -> readFloat()
                "ItalicAngle" -> metrics.italicAngle = readFloat()
                "CharWidth" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedPitch" -> java.lang.Boolean.parseBoolean(readString())
                "StartCharMetrics" -> {
                    val count = readInt()
                    val charMetrics = ArrayList<AfmCharMetric>(count)
                    for (index in 0 until count) {
                        val charMetric = AfmCharMetric()
                        charMetric.ligatures = ArrayList()
                        // Each line holds one character metric as commands each ended by a
                        // separate ";" token, for example "C 32 ; WX 250 ; N space ;".
                        val line = readLine()
                        val tokenizer = StringTokenizer(line)
                        try {
                            while (tokenizer.hasMoreTokens()) {
                                val command = tokenizer.nextToken()
                                when (command) {
                                    "C" -> {
                                        charMetric.characterCode = tokenizer.nextToken().toInt()
                                        verifySemicolon(tokenizer)
                                    }
                                    "CH" -> {
                                        // CH gives the character code in base 16, unlike C, which
                                        // is decimal.
                                        charMetric.characterCode = tokenizer.nextToken().toInt(16)
                                        verifySemicolon(tokenizer)
                                    }
                                    "WX" -> {
                                        charMetric.wx = tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "W0X", "W1X" -> {
                                        tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "WY" -> {
                                        charMetric.wy = tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "W0Y", "W1Y" -> {
                                        tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "W", "W0", "W1", "VV" -> {
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "N" -> {
                                        charMetric.name = tokenizer.nextToken()
                                        verifySemicolon(tokenizer)
                                    }
                                    "B" -> {
                                        val box = Box()
                                        box.minX = tokenizer.nextToken().toFloat()
                                        box.minY = tokenizer.nextToken().toFloat()
                                        box.maxX = tokenizer.nextToken().toFloat()
                                        box.maxY = tokenizer.nextToken().toFloat()
                                        charMetric.boundingBox = box
                                        verifySemicolon(tokenizer)
                                    }
                                    "L" -> {
                                        // The two ligature tokens are consumed but not stored on
                                        // the item that is added.
                                        val ligature = TaggedItem(0)
                                        tokenizer.nextToken()
                                        tokenizer.nextToken()
                                        charMetric.ligatures.add(ligature)
                                        verifySemicolon(tokenizer)
                                    }
                                    else -> throw IOException("Unknown CharMetrics command '" + command + "'")
                                }
                            }
                        } catch (e: NumberFormatException) {
                            throw IOException("Error: Corrupt AFM document:" + e)
                        }
                        charMetrics.add(charMetric)
                    }
                    val end = readString()
                    if (end != "EndCharMetrics") {
                        throw IOException(StringConcat.concat("Error: Expected 'EndCharMetrics' actual '", end, "'"))
                    }
                    metrics.charMetrics = charMetrics
                    // Names key the map, so a later metric with the same name replaces an earlier
                    // one. A metric without N is stored under a null key.
                    metrics.charMetricMap = HashMap(metrics.charMetrics.size)
                    for (charMetric in charMetrics) {
                        metrics.charMetricMap.put(charMetric.name, charMetric)
                    }
                    charMetricsRead = true
                }
                else -> break@parse
            }
        }
        // An unknown key is only an error if no StartCharMetrics section has been read yet. After
        // one has been read, the metrics gathered so far are returned instead.
        if (!charMetricsRead) {
            throw IOException(StringConcat.concat("Unknown AFM key '", key, "'"))
        }
        return metrics
    }

    /**
     * The key and value are checked by EntryChecks before anything is stored. The map is created
     * on first use, and each new key gets a builder with capacity 4.
     */
    fun addMapping(key: Any?, value: Any?) {
        EntryChecks.checkEntryNotNull(key, value)
        var map = state as BuilderMap?
        if (map == null) {
            map = BuilderMap.create()
            state = map
        }
        var builder = map[key] as ListBuilder?
        if (builder == null) {
            builder = ListBuilders.withCapacity(4)
            var target = state as BuilderMap?
            if (target == null) {
                target = BuilderMap.create()
                state = target
            }
            target.put(key, builder)
        }
        builder.add(value)
    }

    override fun toString(): String {
        when (this.kind) {
            // Kind 6 reports how many lookup indices the IntArray holds.
            0 -> return TaggedHolder::class.java.name + "[entries=" + (state as HashMap<*, *>) + "]"
            6 -> return java.lang.String.format("FeatureTable[lookupListIndiciesCount=%d]", Integer.valueOf((state as IntArray).size))
            else -> return super.toString()
        }
    }

    @Throws(IOException::class)
    fun readFloat(): Float {
        // A malformed number escapes here as NumberFormatException. readInt wraps the same failure
        // in IOException.
        return readString().toFloat()
    }

    @Throws(IOException::class)
    fun readInt(): Int {
        val text = readString()
        try {
            return Integer.parseInt(text)
        } catch (e: NumberFormatException) {
            throw IOException("Error parsing AFM document:" + e)
        }
    }

    /** Reads the rest of the line after leading whitespace. */
    @Throws(IOException::class)
    fun readLine(): String {
        // Leading whitespace, line breaks included, is skipped first. Reading stops at CR, LF or
        // end of stream, and the terminator is consumed. For CRLF the leftover LF is skipped by
        // the next read's whitespace skip.
        val builder = StringBuilder(60)
        val input: InputStream = state as BufferedInputStream
        var read = input.read()
        while (isWhitespace(read)) {
            read = input.read()
        }
        builder.append(read.toChar())
        var next = input.read()
        while (next != -1 && next != 13 && next != 10) {
            builder.append(next.toChar())
            next = input.read()
        }
        return builder.toString()
    }

    /** Reads the next whitespace-delimited token. */
    @Throws(IOException::class)
    fun readString(): String {
        // The single delimiter after the token is consumed with it.
        val builder = StringBuilder(24)
        val input: InputStream = state as BufferedInputStream
        var read = input.read()
        while (isWhitespace(read)) {
            read = input.read()
        }
        builder.append(read.toChar())
        var next = input.read()
        while (next != -1 && !isWhitespace(next)) {
            builder.append(next.toChar())
            next = input.read()
        }
        return builder.toString()
    }

    /**
     * A view that is neither in edit mode nor a text editor defers to whatever currently has focus
     * in its window. Otherwise the view takes focus itself. If nothing is found, the content view
     * is used. The action is posted only while that view has window focus.
     */
    fun requestInputFocus() {
        val view = state as View?
        if (view != null) {
            var next: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                next = view.rootView.findFocus()
            } else {
                view.requestFocus()
                next = view
            }
            if (next == null) {
                next = view.rootView.findViewById(android.R.id.content)
            }
            if (next != null && next.hasWindowFocus()) {
                next.post(ViewAction(next, 7))
            }
        }
    }

    companion object {
        @JvmStatic
        fun addFontFiles(file: File, list: ArrayList<URI>) {
            // Recurses into subdirectories but skips those whose names start with ".". A
            // non-directory argument, or a listing that returns null, adds nothing.
            if (file.isDirectory) {
                val listFiles = file.listFiles()
                if (listFiles != null) {
                    for (child in listFiles) {
                        if (child.isDirectory) {
                            if (!child.name.startsWith(".")) {
                                addFontFiles(child, list)
                            }
                        } else {
                            if (PDFBoxConfig.isDebugEnabled()) {
                                Log.d("PdfBox-Android", "checkFontfile check " + child)
                            }
                            // Locale.US keeps the extension match independent of the device
                            // locale. Names starting with "fonts." are excluded even with a font
                            // extension.
                            val lowerCase = child.name.lowercase(Locale.US)
                            if ((lowerCase.endsWith(".ttf") || lowerCase.endsWith(".otf") || lowerCase.endsWith(".pfb") || lowerCase.endsWith(".ttc")) && !lowerCase.startsWith("fonts.")) {
                                if (PDFBoxConfig.isDebugEnabled()) {
                                    Log.d("PdfBox-Android", "checkFontfile found " + child)
                                }
                                list.add(child.toURI())
                            }
                        }
                    }
                }
            }
        }

        /** Space, tab, carriage return or line feed. */
        @JvmStatic
        fun isWhitespace(c: Int): Boolean {
            // -1 (end of stream) is not whitespace, so the skip loops in readString and readLine
            // end there.
            return c == 32 || c == 9 || c == 13 || c == 10
        }

        @JvmStatic
        @Throws(IOException::class)
        fun verifySemicolon(tokenizer: StringTokenizer) {
            // The semicolon must stand as its own token. "250;" fails, because StringTokenizer
            // splits only on whitespace.
            if (!tokenizer.hasMoreTokens()) {
                throw IOException("CharMetrics is missing a semicolon after a command")
            }
            val token = tokenizer.nextToken()
            if (";" != token) {
                throw IOException(StringConcat.concat("Error: Expected semicolon in stream actual='", token, "'"))
            }
        }
    }
}
