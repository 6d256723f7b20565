package com.ellezo.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * The archive hub, compress (J7) and extract (J8) as a user runs them from home: the pickers' and
 * save-as results are handed back to MainActivity as the system would, and the queued task is run
 * by the app's worker.
 */
@RunWith(AndroidJUnit4::class)
class ArchiveScreensTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The start-up sweep ends first, so it can't fail a task queued by the test.
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
    }

    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    private fun openHub() {
        compose.onNodeWithText(text(R.string.archive_title)).performClick()
        compose.onNodeWithText(text(R.string.tool_archive_compress_title)).assertIsDisplayed()
    }

    /** The activity the screen last started for a result. */
    private fun request(): ShadowActivity.IntentForResult {
        compose.waitForIdle()
        return shadowOf(compose.activity).nextStartedActivityForResult
    }

    private fun answer(request: ShadowActivity.IntentForResult, data: Intent) {
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        compose.waitForIdle()
    }

    private fun pickFiles(vararg files: File) {
        compose.onNodeWithText(text(R.string.tool_archive_compress_title)).performClick()
        val picker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        assertArrayEquals(arrayOf("*/*"), picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        val uris = files.map { Uri.fromFile(it) }
        val clip = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        answer(picker, Intent().apply { clipData = clip })
    }

    private fun pickArchive(archive: File) {
        compose.onNodeWithText(text(R.string.tool_archive_extract_title)).performClick()
        val picker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertTrue("application/gzip" in picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!)
        answer(picker, Intent().setData(Uri.fromFile(archive)))
    }

    private fun clickInList(label: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    /** Starts the compress task: save-as offers [name]; the archive is written to a file of that name. */
    private fun saveAs(name: String): File {
        clickInList(text(R.string.action_compress_archive))
        val saveAs = request()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.intent.action)
        assertEquals(name, saveAs.intent.getStringExtra(Intent.EXTRA_TITLE))
        val output = File(app.filesDir, name)
        answer(saveAs, Intent().setData(Uri.fromFile(output)))
        return output
    }

    /** Waits for the one queued task to end and gives its status. */
    private fun taskEnd(): String {
        var status = ""
        compose.waitUntil(20_000) {
            status = runBlocking { app.database.conversionDao().observeAll().first() }.singleOrNull()?.status.orEmpty()
            status == "COMPLETED" || status == "FAILED"
        }
        return status
    }

    private fun assertShown(label: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun twoFilesCompressToAZipThatHoldsBoth() {
        openHub()
        pickFiles(file("photo.png", "pixels"), file("report.pdf", "pages"))

        compose.onNodeWithText(text(R.string.archive_compress_file_count, 2)).assertIsDisplayed()
        compose.onNodeWithText("report.pdf").assertIsDisplayed()
        // GZ, BZ2 and XZ hold one file: with two their rows say so and can't be chosen.
        clickInList("XZ")
        assertEquals(3, compose.onAllNodesWithText("仅单个文件").fetchSemanticsNodes().size)
        clickInList("GZ")
        val zip = saveAs("ElleZo_2_files.zip")

        assertEquals("COMPLETED", taskEnd())
        ZipFile(zip).use { archive ->
            assertEquals(listOf("photo.png", "report.pdf"), archive.entries().toList().map { it.name })
            assertEquals("pages", archive.getInputStream(archive.getEntry("report.pdf")).readBytes().decodeToString())
        }
        // Back on the hub once the task is queued.
        compose.onNodeWithText(text(R.string.tool_archive_extract_title)).assertIsDisplayed()
    }

    @Test
    fun oneFileCompressesToAGzNamedAfterIt() {
        openHub()
        pickFiles(file("song.wav", "samples"))

        compose.onNodeWithText(text(R.string.archive_compress_file_count, 1)).assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithText("仅单个文件").fetchSemanticsNodes().size)
        clickInList("GZ")
        val gz = saveAs("song.gz")

        assertEquals("COMPLETED", taskEnd())
        assertEquals("samples", GZIPInputStream(gz.inputStream()).use { it.readBytes().decodeToString() })
    }

    @Test
    fun filesThatCantBeReadAreLeftOutWithANotice() {
        openHub()
        pickFiles(file("photo.png", "pixels"), file("data.xyz", "?"))

        // The notice stays up on the compress screen of the file that is left.
        assertShown(text(R.string.error_documents_filtered))
        compose.onNodeWithText(text(R.string.archive_compress_file_count, 1)).assertIsDisplayed()
        compose.onNodeWithText("photo.png").assertIsDisplayed()
    }

    @Test
    fun aTarGzExtractsItsFilesIntoThePickedFolder() {
        val archive = File(app.cacheDir, "bundle.tar.gz")
        TarArchiveOutputStream(GzipCompressorOutputStream(archive.outputStream())).use { tar ->
            listOf("docs/one.txt" to "1", "two.txt" to "22").forEach { (name, content) ->
                tar.putArchiveEntry(TarArchiveEntry(name).apply { size = content.length.toLong() })
                tar.write(content.toByteArray())
                tar.closeArchiveEntry()
            }
        }
        openHub()
        pickArchive(archive)

        compose.onNodeWithText("bundle.tar.gz").assertIsDisplayed()
        clickInList(text(R.string.tool_archive_extract_title))
        val folderPicker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.intent.action)
        val folder = File(app.filesDir, "unpacked").apply { mkdirs() }
        answer(folderPicker, Intent().setData(Uri.fromFile(folder)))

        assertEquals("COMPLETED", taskEnd())
        assertEquals("1", File(folder, "docs/one.txt").readText())
        assertEquals("22", File(folder, "two.txt").readText())
    }

    @Test
    fun aRarGetsTheFormatMessage() {
        openHub()
        pickArchive(file("old.rar", "Rar!"))

        assertShown(text(R.string.error_extract_format))
        compose.onNodeWithText(text(R.string.tool_archive_extract_title)).assertIsDisplayed()
        assertEquals(emptyList<Any>(), runBlocking { app.database.conversionDao().observeAll().first() })
    }
}
