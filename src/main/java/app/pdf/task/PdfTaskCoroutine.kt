/*
 * Builds suspend lambdas for PDF reading, conversion, raw database access and a permission
 * request. Each method only captures its arguments, and no work runs until the returned lambda is
 * invoked. The PDF readers open the source through a content resolver: PdfBox reads the metadata
 * and the platform PdfRenderer reads the page sizes. Every descriptor, stream, document and page
 * they open is closed before the lambda returns.
 */
package app.pdf.task

import android.Manifest
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.State
import androidx.activity.result.ActivityResultLauncher
import androidx.room.PooledConnection
import androidx.sqlite.SQLiteConnection
import com.ellezo.app.domain.model.ConversionTask
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation
import java.io.FileNotFoundException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.convert.ConversionEngine
import app.conversion.ui.ConversionResult
import app.pdf.info.PdfInfo
import app.pdf.pages.PdfPageReader
import app.pdf.reader.PdfInfoReader
import pages.PageInfo

class PdfTaskCoroutine {

    /**
     * Starts [block] undispatched on the caller's interceptor and blocks the current thread
     * until it has finished; an interrupt while waiting only restarts the wait.
     */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> awaitIgnoringInterrupts(block: suspend CoroutineScope.() -> T): suspend CoroutineScope.() -> T = {
        val interceptor = this.coroutineContext[ContinuationInterceptor]!!
        val result = CompletableDeferred<T>()
        GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
            // Any failure of block, including cancellation, is stored in result, so the wait loop
            // below always ends and getCompleted rethrows it.
            try {
                result.complete(block())
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
        while (!result.isCompleted) {
            // An InterruptedException only restarts this wait, so the calling thread is never
            // released early by an interrupt.
            try {
                runBlocking(interceptor) { result.await() }
            } catch (e: InterruptedException) {
                // keep waiting for the result
            }
        }
        result.getCompleted()
    }

    /**
     * The returned lambda runs the engine on the task only when invoked, and gives back whatever
     * process returns.
     */
    fun runConversion(engine: ConversionEngine, task: ConversionTask): suspend CoroutineScope.() -> Any? = {
        engine.process(task)
    }

    /**
     * The pooled connection must implement RawConnectionAccessor; otherwise the cast throws
     * ClassCastException before action runs.
     */
    fun invokeOnRawConnection(action: (SQLiteConnection) -> Any?): suspend (PooledConnection) -> Any? = { connection ->
        val rawConnection = (connection as RawConnectionAccessor).rawConnection
        action.invoke(rawConnection)
    }

    /**
     * Typed form of invokeOnRawConnection: the block's result type R is kept instead of widening
     * to Any?.
     */
    fun <R> withRawConnection(block: (SQLiteConnection) -> R): suspend (PooledConnection) -> R = { connection ->
        val rawConnection = (connection as RawConnectionAccessor).rawConnection
        block(rawConnection)
    }

    /**
     * The file size comes from a separate descriptor opened only for statSize, and falls back to 0
     * when no descriptor is returned. A missing input stream throws FileNotFoundException before
     * PdfBox is touched.
     */
    fun readPdfInfo(
        receiver: PdfInfoReader,
        uri: Uri
    ): suspend CoroutineScope.() -> PdfInfo = {
        val size = (receiver.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L)
        val input = receiver.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("无法读取源 PDF 文件")
        input.use { stream ->
            PDDocument.load(stream).use { document ->
                val info = document.documentInformation ?: PDDocumentInformation()
                // Each absent metadata field becomes an empty string. Dates are formatted with the
                // reader's dateFormat only when present, so a document with no creation date
                // yields "".
                PdfInfo(
                    title = info.title.orEmpty(),
                    author = info.author.orEmpty(),
                    subject = info.subject.orEmpty(),
                    keywords = info.keywords.orEmpty(),
                    creator = info.creator.orEmpty(),
                    producer = info.producer.orEmpty(),
                    creationDate = info.creationDate?.time?.let(receiver.dateFormat::format).orEmpty(),
                    modificationDate = info.modificationDate?.time?.let(receiver.dateFormat::format).orEmpty(),
                    pageCount = document.numberOfPages,
                    encrypted = document.isEncrypted,
                    fileSize = size
                )
            }
        }
    }

    /**
     * Returns one entry per page in source order, with ids built from the index, for example
     * "page_0" and "page_1" for a two-page file.
     */
    fun listPages(reader: PdfPageReader, uri: Uri): suspend CoroutineScope.() -> ArrayList<PageInfo> = {
        val pages = ArrayList<PageInfo>()
        val fileDescriptor = reader.contentResolver.openFileDescriptor(uri, "r")
            ?: throw FileNotFoundException("无法读取源 PDF 文件")
        fileDescriptor.use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                for (index in 0 until renderer.pageCount) {
                    // The page is closed by use before the next one is opened, which PdfRenderer
                    // requires because it allows only one open page at a time. Rotation starts at
                    // 0 and dirty at false for every page.
                    renderer.openPage(index).use { page ->
                        pages.add(
                            PageInfo(
                                id = "page_$index",
                                sourceIndex = index,
                                rotation = 0,
                                widthPx = page.width,
                                heightPx = page.height,
                                dirty = false
                            )
                        )
                    }
                }
            }
        }
        pages
    }

    /**
     * Asks for the permission only when the state currently holds a ConversionResult and the
     * device runs API 33 or later, the first level where POST_NOTIFICATIONS is a runtime
     * permission.
     */
    fun requestNotificationPermission(state: State<*>, permissionLauncher: ActivityResultLauncher<String>): suspend CoroutineScope.() -> Unit = {
        if (state.value is ConversionResult && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

}
