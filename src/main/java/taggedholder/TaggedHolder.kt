/*
 * One object plays one of several unrelated roles, and the role decides what the untyped state
 * field holds: a value transform through a stored Guava Function, an FFmpegKit completion callback
 * that resumes a suspended coroutine, a profile-install result logger, a char-string lookup over a
 * CFF font, a list builder, a per-table counter flow, a font-file scanner, a soft-keyboard hider
 * or an AFM font-metrics parser. Each method casts state to the type its role needs, so calling a
 * method meant for another role fails with ClassCastException. The constructors set kind and
 * state, and among the methods shown only getFontFileUris assigns state afterwards. The AFM read
 * methods all consume the same buffered stream, so each call moves the position that the next call
 * starts from.
 */
package taggedholder
// Not package fonts: a fonts/ folder among the classes would hide the fonts of Robolectric's native
// runtime, which it looks up as the resource "fonts/".

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.core.os.HandlerCompat
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.google.common.base.Function
import com.google.common.collect.Maps
import com.tom_roush.fontbox.afm.CharMetric
import com.tom_roush.fontbox.afm.FontMetrics
import com.tom_roush.fontbox.afm.Ligature
import com.tom_roush.fontbox.cff.CFFCIDFont
import com.tom_roush.fontbox.cff.CFFType1Font
import com.tom_roush.fontbox.cff.Type1CharString
import com.tom_roush.fontbox.type1.Type1CharStringReader
import com.tom_roush.fontbox.util.BoundingBox
import com.tom_roush.fontbox.util.autodetect.AndroidFontDirFinder
import com.tom_roush.fontbox.util.autodetect.FontDirFinder
import com.tom_roush.fontbox.util.autodetect.MacFontDirFinder
import com.tom_roush.fontbox.util.autodetect.OS400FontDirFinder
import com.tom_roush.fontbox.util.autodetect.UnixFontDirFinder
import com.tom_roush.fontbox.util.autodetect.WindowsFontDirFinder
import com.tom_roush.pdfbox.android.PDFBoxConfig

import convert.ConversionResult

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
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
class TaggedHolder : Type1CharStringReader, Maps.EntryTransformer<Any?, Any?, Any?>, ProfileInstaller.DiagnosticsCallback, FFmpegSessionCompleteCallback {
    /**
     * Fixed at construction. The capacity and byte-marker constructors use it to choose what state
     * holds, and getType1CharString and toString branch on it.
     */
    val kind: Int
    /**
     * Untyped on purpose. The caller must store an object that matches the methods it later calls
     * on this holder.
     */
    var state: Any? = null

    /**
     * The marker only selects this overload. State stays null until something assigns it.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Kind 23 keeps another holder, or null, as its state.
     */
    constructor(parent: TaggedHolder?) {
        this.kind = 23
        this.state = parent
    }

    /**
     * Stores the object unchanged under whatever kind the caller gives. Nothing here checks that
     * the two fit together.
     */
    constructor(state: Any?, kind: Int) {
        this.kind = kind
        this.state = state
    }

    /**
     * Kind 24 keeps a reference to the given array, so later changes to that array are visible
     * through state.
     */
    constructor(data: ByteArray?) {
        this.kind = 24
        this.state = data
    }

    constructor(holder: SaveableStateHolder?) {
        this.kind = 20
        // The WeakReference lets the SaveableStateHolder be collected while this holder is still
        // alive. Readers must expect get() to return null.
        this.state = WeakReference(holder)
    }

    /**
     * Kind 21 gets an empty ArrayList presized to capacity, which addElement and addSpread use.
     * Every other kind gets a MutableStateFlow over a zero-filled IntArray of that length, which
     * collectFlow and incrementTableIds use. For example, capacity 3 with kind 5 starts the flow
     * at [0, 0, 0].
     */
    constructor(capacity: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> this.state = ArrayList<Any?>(capacity)
            else -> this.state = MutableStateFlow(IntArray(capacity))
        }
    }

    /**
     * Kinds not listed store a HashMap, which the kind 0 toString reads.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            // createAsync gives a Handler whose messages are asynchronous, so main-thread
            // synchronization barriers do not hold them back.
            10 -> this.state = HandlerCompat.createAsync(Looper.getMainLooper())
            17 -> {
                // A copy-on-write list lets readers iterate over a snapshot while other threads
                // add to it.
                this.state = CopyOnWriteArrayList<Any?>()
                HashMap<Any?, Any?>()
            }
            else -> this.state = HashMap<Any?, Any?>()
        }
    }

    /**
     * The key is ignored, and only the value passes through the Function held in state.
     */
    override fun transformEntry(key: Any?, value: Any?): Any? {
        return (state as Function<Any?, Any?>).apply(value)
    }

    /**
     * State must be the CancellableContinuation of the suspended caller. The isActive check skips
     * resuming a continuation that is already cancelled or completed, so a late callback does
     * nothing.
     */
    override fun apply(session: FFmpegSession) {
        val continuation = state as CancellableContinuation<ConversionResult>
        if (continuation.isActive) {
            val returnCode = session.returnCode
            val isSuccess = ReturnCode.isSuccess(returnCode)
            val isCancel = ReturnCode.isCancel(returnCode)
            // The message is the failure stack trace when it is non-blank. Otherwise it is the
            // tail of the session output, and null is treated as empty.
            var failStackTrace = session.failStackTrace
            var str = ""
            if (failStackTrace == null) {
                failStackTrace = ""
            }
            if (failStackTrace.isBlank()) {
                val output = session.output
                if (output != null) {
                    str = output
                }
                // Worked example: with 5000 characters of output this becomes substring(3000),
                // which keeps the last 2000. With 700 characters it is substring(0), which keeps
                // everything.
                val length = str.length
                // keep at most the last 2000 characters of the output
                failStackTrace = str.substring(length - (if (2000 > length) length else 2000))
            }
            // Success and cancel are read separately from the same return code, so a run that
            // failed without being cancelled reports both as false.
            continuation.resumeWith(Result.success(ConversionResult(failStackTrace, isSuccess, isCancel)))
        }
    }

    /**
     * Logs the same fixed text whatever code and data arrive.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Translates the numeric result into its constant name for logging. Any code outside the
     * listed ones, including 9, logs an empty message.
     */
    override fun onResultReceived(code: Int, data: Any?) {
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
        // For codes 6, 7 and 8, data is cast to Throwable and logged as an error, so it must be a
        // Throwable or null there. Every code is then passed to the ProfileInstallReceiver held in
        // state.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (state as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Every kind other than 3 needs a CFFType1Font in state and looks the char string up by the
     * given glyph name.
     */
    @Throws(EOFException::class)
    override fun getType1CharString(name: String): Type1CharString? {
        // Kind 3 always returns the CID font's char string for GID 0, whatever the name.
        return when (kind) {
            3 -> (state as CFFCIDFont).getType2CharString(0)
            else -> (state as CFFType1Font).getType1CharString(name)
        }
    }

    /**
     * State must be the ArrayList created for kind 21.
     */
    fun addElement(obj: Any?) {
        val arrayList = state as ArrayList<Any?>
        arrayList.add(obj)
    }

    /**
     * Appends the contents of obj. A null or an empty object array adds nothing, and an object
     * array is copied after reserving room. A Collection is added in bulk, any other Iterable and
     * any Iterator are added element by element, and anything else throws. For example, a List of
     * 1 and 2 appends 1 then 2, while a String or a primitive IntArray throws
     * UnsupportedOperationException.
     */
    fun addSpread(obj: Any?) {
        val arrayList = state as ArrayList<Any?>
        if (obj != null) {
            if (obj is Array<*>) {
                if (obj.size > 0) {
                    // Reserving room once avoids growing the backing array repeatedly while a
                    // large array is copied in.
                    arrayList.ensureCapacity(arrayList.size + obj.size)
                    Collections.addAll(arrayList, *obj)
                    return
                }
            } else {
                if (obj is Collection<*>) {
                    arrayList.addAll(obj)
                    return
                }
                // This branch is tested after Collection, because every Collection is also
                // Iterable and the bulk path should win.
                if (obj is Iterable<*>) {
                    for (item in obj) {
                        arrayList.add(item)
                    }
                } else {
                    if (obj !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + obj.javaClass.toString())
                    }
                    // Consumes the caller's iterator, so it is exhausted afterwards.
                    while (obj.hasNext()) {
                        arrayList.add(obj.next())
                    }
                }
            }
        }
    }

    /**
     * Collecting a StateFlow never completes normally. This suspends until the calling coroutine
     * is cancelled, and the collector sees each new counts array, possibly skipping intermediate
     * ones.
     */
    suspend fun collectFlow(collector: FlowCollector<IntArray>) {
        val flow = state as MutableStateFlow<IntArray>
        flow.collect(collector)
    }

    /**
     * The finder is chosen on the first call and cached in state, and later calls reuse it. State
     * must be null or a FontDirFinder beforehand.
     */
    fun getFontFileUris(): ArrayList<URI> {
        if ((state as FontDirFinder?) == null) {
            val finder: Any
            // Android is recognised by its java.vendor value. Other platforms are picked by the
            // prefix of os.name, and every unmatched name, such as Linux, falls back to the Unix
            // finder.
            if (System.getProperty("java.vendor") == "The Android Project") {
                finder = AndroidFontDirFinder()
            } else {
                val property = System.getProperty("os.name")
                finder = if (property.startsWith("Windows")) {
                    WindowsFontDirFinder()
                } else if (property.startsWith("Mac")) {
                    MacFontDirFinder()
                } else if (property.startsWith("OS/400")) {
                    OS400FontDirFinder()
                } else {
                    UnixFontDirFinder()
                }
            }
            state = finder
        }
        // Each directory the finder reports is scanned recursively into the same list.
        val directories = (state as FontDirFinder).find()
        val uris = ArrayList<URI>()
        for (directory in directories) {
            addFontFiles(directory as File, uris)
        }
        return uris
    }

    /**
     * Does nothing when state is null. Otherwise the keyboard is hidden for the window the view is
     * attached to, with flags 0.
     */
    fun hideSoftInput() {
        val view = state as View?
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * An empty set returns without touching the flow. Otherwise each attempt builds a fresh array
     * with the listed indices incremented and retries until compareAndSet succeeds, so a
     * concurrent update is never lost. A new array is required because IntArray equality is
     * identity, so an in-place change would not be emitted. Example: counts [0, 2, 5] with ids {1,
     * 4} becomes [0, 3, 5], and id 4 is outside the array and ignored.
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

    /**
     * State must be a BufferedInputStream at the start of an AFM document. Keys whose values are
     * not kept still read those values, so the stream stays aligned on the next key.
     */
    @Throws(IOException::class)
    fun parseFontMetrics(): FontMetrics {
        val metrics = FontMetrics()
        val start = readString()
        if ("StartFontMetrics" != start) {
            throw IOException("Error: The AFM file should start with StartFontMetrics and not '" + start + "'")
        }
        // The version number after StartFontMetrics is consumed and not kept.
        readFloat()
        // once a StartCharMetrics section was read, an unknown key ends parsing without an error
        var charMetricsRead = false
        var key = ""
        parse@ while (true) {
            // Each loop reads one key token. Its value is then read by the branch that matches it.
            key = readString()
            when (key) {
                "EndFontMetrics" -> return metrics
                "FontName" -> metrics.fontName = readLine()
                "FullName" -> readLine()
                "FamilyName" -> metrics.familyName = readLine()
                "Weight" -> readLine()
                "FontBBox" -> {
                    val box = BoundingBox()
                    box.lowerLeftX = readFloat()
                    box.lowerLeftY = readFloat()
                    box.upperRightX = readFloat()
                    box.upperRightY = readFloat()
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
                    metrics.addComment(comment)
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
                    // Exactly count lines follow, each made of "command values ;" groups split on
                    // whitespace. Example: "C 65 ; WX 722 ; N A ; B 15 0 706 674 ;" sets code 65,
                    // width 722, name A and that bounding box.
                    val count = readInt()
                    val charMetrics = ArrayList<CharMetric>(count)
                    for (index in 0 until count) {
                        val charMetric = CharMetric()
                        charMetric.ligatures = ArrayList()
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
                                        // The code is read as hexadecimal, so "CH 41 ;" sets
                                        // character code 65.
                                        charMetric.characterCode = tokenizer.nextToken().toInt(16)
                                        verifySemicolon(tokenizer)
                                    }
                                    "WX" -> {
                                        charMetric.wx = tokenizer.nextToken().toFloat()
                                        verifySemicolon(tokenizer)
                                    }
                                    "W0X", "W1X" -> {
                                        // These values are read only to advance the tokenizer and
                                        // are not stored.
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
                                        val box = BoundingBox()
                                        box.lowerLeftX = tokenizer.nextToken().toFloat()
                                        box.lowerLeftY = tokenizer.nextToken().toFloat()
                                        box.upperRightX = tokenizer.nextToken().toFloat()
                                        box.upperRightY = tokenizer.nextToken().toFloat()
                                        charMetric.boundingBox = box
                                        verifySemicolon(tokenizer)
                                    }
                                    "L" -> {
                                        val ligature = Ligature()
                                        tokenizer.nextToken()
                                        tokenizer.nextToken()
                                        charMetric.ligatures.add(ligature)
                                        verifySemicolon(tokenizer)
                                    }
                                    else -> throw IOException("Unknown CharMetrics command '" + command + "'")
                                }
                            }
                        } catch (e: NumberFormatException) {
                            // Malformed numbers on a char-metric line are reported as IOException,
                            // like the other parse errors.
                            throw IOException("Error: Corrupt AFM document:" + e)
                        }
                        charMetrics.add(charMetric)
                    }
                    // The token after the last counted line must be EndCharMetrics. More or fewer
                    // lines than the declared count end up failing here or earlier.
                    val end = readString()
                    if (end != "EndCharMetrics") {
                        throw IOException("Error: Expected 'EndCharMetrics' actual '" + end + "'")
                    }
                    metrics.charMetrics = charMetrics
                    charMetricsRead = true
                }
                else -> break@parse
            }
        }
        // An unknown key ends parsing. Before any char-metrics block this is an error naming the
        // key, and after one the metrics read so far are returned.
        if (!charMetricsRead) {
            throw IOException("Unknown AFM key '" + key + "'")
        }
        return metrics
    }

    /**
     * Kind 0 prints the map in state. Kind 6 needs an IntArray in state and prints only its
     * length. Other kinds use the default identity string.
     */
    override fun toString(): String {
        when (this.kind) {
            0 -> return TaggedHolder::class.java.name + "[entries=" + (state as HashMap<*, *>) + "]"
            6 -> return java.lang.String.format("FeatureTable[lookupListIndiciesCount=%d]", Integer.valueOf((state as IntArray).size))
            else -> return super.toString()
        }
    }

    /**
     * Reads one token and parses it with String.toFloat.
     */
    @Throws(IOException::class)
    fun readFloat(): Float {
        return readString().toFloat()
    }

    @Throws(IOException::class)
    fun readInt(): Int {
        // Parse failures are rethrown as IOException, so callers handle a single exception type.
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
        // Leading whitespace includes line breaks, so blank lines before the value are skipped.
        // Reading stops at the first CR or LF, which is consumed, and trailing spaces are kept.
        // Example: "  Helvetica Bold\n" gives "Helvetica Bold".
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
        // The whitespace that ends the token is consumed too. Example: from "  Ascender 718\n",
        // one call returns "Ascender" and the next returns "718".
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

    companion object {
        @JvmStatic
        fun addFontFiles(file: File, list: ArrayList<URI>) {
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
                            // Lowercasing with Locale.US keeps the extension test from depending
                            // on the device locale. Example: "Arial.TTF" is added, while
                            // "Fonts.TTF" becomes "fonts.ttf" and is excluded by the "fonts."
                            // prefix.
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
            return c == 32 || c == 9 || c == 13 || c == 10
        }

        @JvmStatic
        @Throws(IOException::class)
        fun verifySemicolon(tokenizer: StringTokenizer) {
            // A line that ends after a value, or has any other token where the semicolon belongs,
            // throws. For example, "WX 722 N" fails on "N".
            if (!tokenizer.hasMoreTokens()) {
                throw IOException("CharMetrics is missing a semicolon after a command")
            }
            val token = tokenizer.nextToken()
            if (";" != token) {
                throw IOException("Error: Expected semicolon in stream actual='" + token + "'")
            }
        }
    }
}
