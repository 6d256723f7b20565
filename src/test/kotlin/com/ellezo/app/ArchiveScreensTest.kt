/*
 * Drives the archive screens of MainActivity through Compose test nodes and the helpers of
 * AppActivityTest. request gets the intent the app launched, answer replies to it with picked or
 * at results, and finishedTask reads the task the worker ended. Compress tests pick files, choose
 * a format and save, then open the written file with ZipFile or GZIPInputStream. Extract tests
 * pick an archive, answer a folder picker and read that folder. The TemporaryGrants shadow makes
 * taking a persistable grant throw, so one test can check that an archive still opens without one.
 */
package com.ellezo.app

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.errors.ErrorCode
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionStatus
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.ZipFile
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver

/**
 * The archive hub, compress and extract as a user runs them from home: the pickers' and
 * save-as results are handed back to MainActivity as the system would, and the queued task is run
 * by the app's worker.
 */
@RunWith(AndroidJUnit4::class)
class ArchiveScreensTest : AppActivityTest() {
    /**
     * Each test starts here, and the compress title must be showing before the helpers below tap
     * it.
     */
    private fun openHub() {
        compose.onNodeWithText(text(R.string.archive_title)).performClick()
        compose.onNodeWithText(text(R.string.tool_archive_compress_title)).assertIsDisplayed()
    }

    /**
     * The compress picker must allow many documents of any type, and the given files are returned
     * to it.
     */
    private fun pickFiles(vararg files: File) {
        compose.onNodeWithText(text(R.string.tool_archive_compress_title)).performClick()
        val picker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        assertArrayEquals(arrayOf("*/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        answer(picker, picked(*files))
    }

    /**
     * The extract picker must list application/gzip among its types, and the one archive comes
     * back through at.
     */
    private fun pickArchive(archive: File) {
        compose.onNodeWithText(text(R.string.tool_archive_extract_title)).performClick()
        val picker = request()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertTrue("application/gzip" in picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!)
        answer(picker, at(archive))
    }

    /** Starts the compress task: save-as offers [name]; the archive is written to a file of that name. */
    private fun saveAs(name: String): File {
        // The output lives in the app's files folder, so the test can open it directly after the
        // task ends.
        val output = File(app.filesDir, name)
        saveAs(text(R.string.action_compress_archive), name, output)
        return output
    }

    @Test
    fun twoFilesCompressToAZipThatHoldsBoth() {
        openHub()
        pickFiles(file("photo.png", "pixels"), file("report.pdf", "pages"))

        compose.onNodeWithText(text(R.string.archive_compress_file_count, 2)).assertIsDisplayed()
        compose.onNodeWithText("report.pdf").assertIsDisplayed()
        // GZ, BZ2 and XZ hold one file: with two their rows say so and can't be chosen.
        clickInList("XZ")
        assertEquals(3, compose.onAllNodesWithText("仅单个文件").fetchSemanticsNodes().size)
        // The GZ row is disabled, so the tap changes nothing and ZIP stays chosen, as the .zip
        // name offered by save-as shows.
        clickInList("GZ")
        val zip = saveAs("ElleZo_2_files.zip")

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.ARCHIVE_COMPRESS).status)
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
        // With one file no row is disabled, so GZ can be chosen, and the name offered is the
        // file's name without its extension.
        assertEquals(0, compose.onAllNodesWithText("仅单个文件").fetchSemanticsNodes().size)
        clickInList("GZ")
        val gz = saveAs("song.gz")

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.ARCHIVE_COMPRESS).status)
        assertEquals("samples", GZIPInputStream(gz.inputStream()).use { it.readBytes().decodeToString() })
    }

    @Test
    fun filesThatCantBeReadAreLeftOutWithANotice() {
        openHub()
        // data.xyz is the file that can't be read, so the count drops to one.
        pickFiles(file("photo.png", "pixels"), file("data.xyz", "?"))

        // The notice stays up on the compress screen of the file that is left.
        waitForText(text(R.string.error_documents_filtered))
        compose.onNodeWithText(text(R.string.archive_compress_file_count, 1)).assertIsDisplayed()
        compose.onNodeWithText("photo.png").assertIsDisplayed()
    }

    @Test
    fun aTarGzExtractsItsFilesIntoThePickedFolder() {
        // The entry docs/one.txt is nested, so extraction must recreate the docs folder inside the
        // picked one.
        val archive = tarGz(file("bundle.tar.gz"), "docs/one.txt" to "1", "two.txt" to "22")
        openHub()
        pickArchive(archive)

        compose.onNodeWithText("bundle.tar.gz").assertIsDisplayed()
        val folder = extractIntoAFolder()

        assertEquals(ConversionStatus.COMPLETED, finishedTask(ConversionKind.ARCHIVE_EXTRACT).status)
        assertEquals("1", File(folder, "docs/one.txt").readText())
        assertEquals("22", File(folder, "two.txt").readText())
    }

    @Test
    fun aDamagedZipFailsAsDamagedAndLeavesTheFolderEmpty() {
        openHub()
        // A fixed seed gives the same 4096 random bytes, and so the same damaged file, on every
        // run.
        pickArchive(file("broken.zip").apply { writeBytes(Random(1).nextBytes(4096)) })
        val folder = extractIntoAFolder()

        val task = finishedTask(ConversionKind.ARCHIVE_EXTRACT)
        assertEquals(ConversionStatus.FAILED, task.status)
        assertEquals("压缩包为空或已损坏", task.errorMessage)
        // The error code is stored as the name of the ErrorCode, not as the enum itself.
        assertEquals(ErrorCode.INVALID_FILE.name, task.errorCode)
        assertEquals(emptyList<String>(), folder.list()!!.toList())
    }

    @Test
    @Config(shadows = [TemporaryGrants::class])
    fun anArchiveLentOnlyForNowStillOpensToExtract() {
        openHub()
        // With TemporaryGrants in force, the screen still shows the archive, so the pick goes on
        // when no persistable grant can be kept.
        pickArchive(tarGz(file("lent.tar.gz"), "one.txt" to "1"))

        compose.onNodeWithText("lent.tar.gz").assertIsDisplayed()
    }

    /** Starts the extraction and answers its folder picker with a new folder, which it returns. */
    private fun extractIntoAFolder(): File {
        clickInList(text(R.string.tool_archive_extract_title))
        val folderPicker = request()
        // Extraction asks for a folder tree, not a single document.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.action)
        val folder = File(app.filesDir, "unpacked").apply { mkdirs() }
        answer(folderPicker, at(folder))
        return folder
    }

    @Test
    fun aRarGetsTheFormatMessage() {
        openHub()
        // A .rar file is refused before any task is made: the format error shows, the hub stays,
        // and the task table stays empty.
        pickArchive(file("old.rar", "Rar!"))

        waitForText(text(R.string.error_extract_format))
        compose.onNodeWithText(text(R.string.tool_archive_extract_title)).assertIsDisplayed()
        assertEquals(emptyList<Any>(), runBlocking { app.database.conversionDao().observeAll().first() })
    }
}

/** A picker that lends its documents for this run only: the system keeps no persistable grant of them. */
@Implements(ContentResolver::class)
class TemporaryGrants : ShadowContentResolver() {
    /**
     * Every call throws, so the shown document can only have been opened after this grant failed.
     */
    @Implementation
    override fun takePersistableUriPermission(uri: Uri, modeFlags: Int): Unit = throw SecurityException("No persistable permission grants found for $uri")
}
