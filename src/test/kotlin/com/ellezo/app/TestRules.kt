package com.ellezo.app

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.conversion.ui.AppViewModel
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * ViewModelProvider.AndroidViewModelFactory keeps the first Application it is given in a static
 * field, and Robolectric makes a new Application for each test of the JVM: emptied before the
 * activity starts, the factory gives the view models this test's Application (its database and
 * WorkManager) rather than an earlier test's. Outer to the activity's rule.
 */
fun freshViewModelFactory(): TestRule = object : ExternalResource() {
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
    }
}

/**
 * The app as a test starts on it: work runs on a test WorkManager's synchronous executor, and the
 * start-up work (the sweep, the built-in presets) has ended, so it can't fail a task the test saves;
 * the task table is empty.
 */
fun ElleZoApplication.startForTest() {
    WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    runBlocking {
        applicationScope.coroutineContext.job.children.toList().joinAll()
        database.conversionDao().clear()
    }
}

/** Cancels the work a test left queued or running. */
fun ElleZoApplication.stopWork() {
    WorkManager.getInstance(this).cancelAllWork()
}

/** As TaskEnqueueAction does it: the task is stored, then its id goes to the queue. */
fun ElleZoApplication.enqueue(task: ConversionTask) = runBlocking {
    taskRepository.saveTask(task)
    scheduler.enqueue(task.id)
}

/** Task [id] once its status is one of [wanted], or as it is after 30 seconds. */
fun ElleZoApplication.awaitStatus(id: String, vararg wanted: ConversionStatus): ConversionTask = runBlocking {
    val deadline = System.currentTimeMillis() + 30_000
    var task = taskRepository.getTask(id)!!
    while (task.status !in wanted && System.currentTimeMillis() < deadline) {
        delay(20)
        task = taskRepository.getTask(id)!!
    }
    task
}

/** The header of a 16-bit PCM WAV of [channels] channels at [rate] Hz whose samples take [dataBytes]. */
fun wavHeader(rate: Int, channels: Int, dataBytes: Int): ByteArray =
    ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + dataBytes); put("WAVE".toByteArray())
        put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(channels.toShort())
        putInt(rate); putInt(rate * channels * 2); putShort((channels * 2).toShort()); putShort(16)
        put("data".toByteArray()); putInt(dataBytes)
    }.array()

/** An hour of stereo silence at 48 kHz, as a sparse file: ffmpeg takes far longer on it than a test waits. */
fun hourOfSilence(file: File): File = file.also {
    val data = 48_000 * 4 * 3600
    RandomAccessFile(it, "rw").use { out ->
        out.write(wavHeader(48_000, 2, data))
        out.setLength(44L + data)
    }
}

/** [dataBytes] of 16-bit mono silence at [rate] Hz, as a WAV. */
fun silence(file: File, rate: Int, dataBytes: Int): File = file.apply { writeBytes(wavHeader(rate, 1, dataBytes) + ByteArray(dataBytes)) }

/** A second of [size] MPEG-4 video with AAC sound, made by ffmpeg. */
fun mp4(file: File, size: String): File = file.also {
    val process = ProcessBuilder(
        "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=$size:rate=10", "-f", "lavfi", "-i", "sine=duration=1",
        "-c:v", "mpeg4", "-c:a", "aac", "-shortest", it.path,
    ).redirectErrorStream(true).start()
    val log = process.inputStream.bufferedReader().readText()
    assertEquals(log, 0, process.waitFor())
}

/** A file of the app's cache folder, its folder made. */
fun ElleZoApplication.cacheFile(name: String): File = File(cacheDir, name).also { it.parentFile!!.mkdirs() }

/** A file of the app's cache folder holding [text]. */
fun ElleZoApplication.cacheFile(name: String, text: String): File = cacheFile(name).apply { writeText(text) }

/** What [block] reads of [pdf], opened with [password]. */
fun <T> readPdf(pdf: File, password: String = "", block: (PDDocument) -> T): T = PDDocument.load(pdf, password).use(block)

/** What [read] gives of each page of [pdf]. */
fun <T> pagesOf(pdf: File, password: String = "", read: (PDPage) -> T): List<T> = readPdf(pdf, password) { doc -> doc.pages.map(read) }

fun widthsOf(pdf: File, password: String = ""): List<Float> = pagesOf(pdf, password) { it.mediaBox.width }

/** A tar.gz of text entries (name to content). */
fun tarGz(file: File, vararg entries: Pair<String, String>): File = file.also {
    TarArchiveOutputStream(GzipCompressorOutputStream(it.outputStream())).use { tar ->
        entries.forEach { (name, content) ->
            tar.putArchiveEntry(TarArchiveEntry(name).apply { size = content.length.toLong() })
            tar.write(content.toByteArray())
            tar.closeArchiveEntry()
        }
    }
}

/**
 * A PDF of one page of [width] x [height] points filled by a photo of noise [pixelsWide] x
 * [pixelsHigh] pixels (drawn from [seed]), stored losslessly.
 */
fun photoPdf(file: File, width: Float, height: Float, pixelsWide: Int, pixelsHigh: Int, seed: Int): File = file.also { out ->
    PDDocument().use { doc ->
        val page = PDPage(PDRectangle(width, height)).also(doc::addPage)
        val random = Random(seed)
        val bitmap = Bitmap.createBitmap(pixelsWide, pixelsHigh, Bitmap.Config.ARGB_8888).apply {
            setPixels(IntArray(pixelsWide * pixelsHigh) { random.nextInt() or (0xFF shl 24) }, 0, pixelsWide, 0, 0, pixelsWide, pixelsHigh)
        }
        PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 0f, 0f, width, height) }
        doc.save(out)
    }
}

/**
 * Serves content://docs/<name>: the cache folder's file of that name, its name, size and a type
 * by its extension; its bytes come through the resolver's registered streams
 * ([AppActivityTest.served]). It hands out no file descriptor, which the app's readers take as
 * an unknown size.
 */
class DocsProvider : ContentProvider() {
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
    override fun getType(uri: Uri): String = when (uri.toString().substringAfterLast('.')) {
        "png" -> "image/png"
        "pdf" -> "application/pdf"
        "mp4" -> "video/mp4"
        else -> "text/plain"
    }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/**
 * A test through MainActivity as a user runs the app. The activity starts on a fresh view-model
 * factory; before each test the app is as [startForTest] leaves it and [DocsProvider] serves
 * content://docs; after it, the work left is cancelled. Pickers and save-as are answered as
 * Robolectric hands an activity its results.
 */
abstract class AppActivityTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    protected val app get() = compose.activity.application as ElleZoApplication

    protected val viewModel get() = ViewModelProvider(compose.activity)[AppViewModel::class.java]

    /** The string [id], formatted with [args] when there are any (a string without them may hold a bare %). */
    protected fun text(id: Int, vararg args: Any): String =
        if (args.isEmpty()) compose.activity.getString(id) else compose.activity.getString(id, *args)

    @Before
    fun startApp() {
        app.startForTest()
        Robolectric.setupContentProvider(DocsProvider::class.java, "docs")
    }

    @After
    fun stopApp() = app.stopWork()

    /** A file of the cache folder, its folder made. */
    protected fun file(name: String) = app.cacheFile(name)

    protected fun file(name: String, text: String) = app.cacheFile(name, text)

    /** A black PNG of [width] x [height] pixels. */
    protected fun png(name: String, width: Int, height: Int) = file(name).also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
    }

    /** A PNG by its signature whose image can't be decoded. */
    protected fun brokenPng(name: String) = file(name).apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0)) }

    /** A PDF whose pages are 400 points high and [widths] wide, so each page tells which it is; [edit] sets it up before it is saved. */
    protected fun pdf(name: String, vararg widths: Float, edit: (PDDocument) -> Unit = {}) = file(name).also { out ->
        PDDocument().use { doc -> widths.forEach { doc.addPage(PDPage(PDRectangle(it, 400f))) }; edit(doc); doc.save(out) }
    }

    /** [file] at content://docs/<its name>. */
    protected fun served(file: File): Uri = Uri.parse("content://docs/${file.name}").also { uri ->
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
    }

    /** A document save-as can return, whose provider writes into [file] (and reads it back). */
    protected fun document(file: File): Uri =
        Uri.parse("content://com.android.externalstorage.documents/document/primary%3A${file.name}").also { uri ->
            shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { file.outputStream() }
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        }

    /** The picker or save-as the screen last started for a result. */
    protected fun request(): Intent {
        compose.waitForIdle()
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    /** Answers the picker or save-as [request] with [result]. */
    protected fun answer(request: Intent, result: Intent) {
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result)
        compose.waitForIdle()
    }

    /** Answers the last [request] with [result]; returns the request. */
    protected fun answer(result: Intent): Intent = request().also { answer(it, result) }

    protected fun answer(uri: Uri): Intent = answer(Intent().setData(uri))

    protected fun at(file: File): Intent = Intent().setData(Uri.fromFile(file))

    /** A picker's answer of several documents. */
    protected fun picked(uris: List<Uri>) = Intent().apply {
        clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    }

    protected fun picked(vararg files: File) = picked(files.map(Uri::fromFile))

    /** The node [matcher] finds, once the screen's list (not a row across it) has scrolled to it. */
    protected fun show(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(matcher)
        return compose.onNode(matcher)
    }

    protected fun clickInList(label: String) = show(hasText(label)).performClick()

    /** Clicks the clickable node of [label] (not a text that only reads the same). */
    protected fun tap(label: String) = show(hasText(label) and hasClickAction()).performClick()

    /** Opens the convert screen from home, taps its file picker and answers it with [uri]; returns the picker. */
    protected fun openConvertAndPick(uri: Uri): Intent {
        compose.onNodeWithText(text(R.string.tool_convert_title)).performClick()
        compose.onNodeWithText(text(R.string.choose_file)).performClick()
        return answer(uri)
    }

    /** Opens the batch route from its home card and taps its empty state; returns the picker it opened. */
    protected fun openBatchPicker(): Intent {
        compose.onNodeWithText(text(R.string.batch_configure_title)).performClick()
        compose.onNodeWithText(text(R.string.ui_rename_multi_empty_heading)).performClick()
        return request()
    }

    /** Opens the pdf_tools hub from home and taps [tool]'s card; returns the picker it opened. */
    protected fun openPdfTool(tool: Int): Intent {
        compose.onNodeWithText(text(R.string.pdf_editor_title)).performClick()
        show(hasText(text(tool))).performClick()
        return request()
    }

    /** Taps the start button [label] and returns the save-as or folder picker it opened. */
    protected fun start(label: String): Intent {
        tap(label)
        return request()
    }

    /** Taps [label], checks that save-as offers the name [suggested] and answers it with [document]. */
    protected fun saveAs(label: String, suggested: String, document: Uri) {
        val request = start(label)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals(suggested, request.getStringExtra(Intent.EXTRA_TITLE))
        answer(request, Intent().setData(document))
    }

    protected fun saveAs(label: String, suggested: String, output: File) = saveAs(label, suggested, Uri.fromFile(output))

    protected fun waitForText(label: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }

    protected fun waitForNoText(label: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isEmpty() }

    /** The first task [which] picks, once it has finished (within 30 seconds). */
    protected fun finishedTask(which: (ConversionTask) -> Boolean): ConversionTask {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            val task = runBlocking { app.taskRepository.tasks.first() }.firstOrNull(which)
            if (task != null && task.status != ConversionStatus.PENDING && task.status != ConversionStatus.RUNNING) return task
            check(System.currentTimeMillis() < deadline) { "no finished task: $task" }
            Thread.sleep(50)
        }
    }

    protected fun finishedTask(kind: ConversionKind) = finishedTask { it.kind == kind }
}
