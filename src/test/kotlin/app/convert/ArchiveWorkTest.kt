/*
 * Runs archive compress and extract tasks end to end through the app's queue and worker under
 * Robolectric. Helpers write real zip files into the cache directory and build ConversionTask
 * values of kind ARCHIVE_COMPRESS or ARCHIVE_EXTRACT. run enqueues a task and blocks until it is
 * COMPLETED or FAILED, then returns the stored row. Each test is framed by startForTest and
 * stopWork. The tests check entry order and contents, the limit on single-stream formats,
 * extraction into a chosen folder with its output URIs and size, refusal of unsafe archives with
 * the folder left empty, and round trips through XZ, tar.gz and 7z.
 */
package app.convert

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.awaitStatus
import com.ellezo.app.cacheFile
import com.ellezo.app.enqueue
import com.ellezo.app.startForTest
import com.ellezo.app.stopWork
import com.ellezo.app.tarGz
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import engine.EngineInfo
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Archive tasks enqueued as the app does it and run by its worker. */
@RunWith(RobolectricTestRunner::class)
class ArchiveWorkTest {
    private val app = ApplicationProvider.getApplicationContext<ElleZoApplication>()

    @Before
    fun setUp() = app.startForTest()

    @After
    fun tearDown() = app.stopWork()

    /**
     * Level 9 keeps the zeros in the bomb case as small as possible, so its expansion ratio is as
     * high as deflate allows.
     */
    private fun zip(name: String, vararg entries: Pair<String, ByteArray>) = File(app.cacheDir, name).apply {
        ZipOutputStream(outputStream()).use { zip ->
            zip.setLevel(9)
            // Entries are written in argument order, which is the order they keep in the zip.
            entries.forEach { (entry, bytes) -> zip.putNextEntry(ZipEntry(entry)); zip.write(bytes); zip.closeEntry() }
        }
    }

    /**
     * The first source fills the single-source fields, and the full list goes in the payload. The
     * source format is UNKNOWN because the inputs are arbitrary files. The output location is
     * fixed by outputUri and outputName.
     */
    private fun compress(id: String, target: FileFormat, sources: List<File>, output: File) = ConversionTask(
        id = id, sourceUri = Uri.fromFile(sources[0]).toString(), sourceName = sources[0].name, sourceFormat = FileFormat.UNKNOWN,
        targetFormat = target, outputUri = Uri.fromFile(output).toString(), kind = ConversionKind.ARCHIVE_COMPRESS,
        payload = ConversionPayload(sourceUris = sources.map { Uri.fromFile(it).toString() }, sourceNames = sources.map { it.name }),
        outputName = output.name,
    )

    /**
     * Source and target format are the same. The destination folder is created first and passed as
     * the payload's outputUri, and fileSize is the archive's length on disk.
     */
    private fun extract(id: String, archive: File, format: FileFormat, folder: File) = ConversionTask(
        id = id, sourceUri = Uri.fromFile(archive).toString(), sourceName = archive.name, sourceFormat = format,
        targetFormat = format, kind = ConversionKind.ARCHIVE_EXTRACT, fileSize = archive.length(),
        payload = ConversionPayload(outputUri = Uri.fromFile(folder.apply { mkdirs() }).toString()),
    )

    /** Queues [task] as the app does it and waits for its end. */
    private fun run(task: ConversionTask): ConversionTask {
        app.enqueue(task)
        // Both end states are listed, so a failed task returns at once instead of waiting out a
        // timeout.
        return app.awaitStatus(task.id, ConversionStatus.COMPLETED, ConversionStatus.FAILED)
    }

    @Test
    fun threeFilesPackIntoAZipAndOneIntoAGz() {
        val sources = listOf(app.cacheFile("a.txt", "alpha"), app.cacheFile("b.txt", "bravo"), app.cacheFile("c.txt", "charlie"))
        val zipOut = File(app.filesDir, "ElleZo_3_files.zip")

        val packed = run(compress("zip", FileFormat.ZIP, sources, zipOut))

        assertEquals(ConversionStatus.COMPLETED, packed.status)
        // The engine that actually ran is recorded on the task.
        assertEquals(EngineInfo.COMMONS_COMPRESS, packed.actualEngine)
        assertEquals(Uri.fromFile(zipOut).toString(), packed.outputUri)
        // Entries keep the sources' order and carry bare file names, with no folders.
        ZipFile(zipOut).use { zip ->
            assertEquals(listOf("a.txt", "b.txt", "c.txt"), zip.entries().toList().map { it.name })
            assertEquals("charlie", zip.getInputStream(zip.getEntry("c.txt")).readBytes().decodeToString())
        }

        val gzOut = File(app.filesDir, "a.gz")
        // GZIP packs exactly one source, so only the first file is passed.
        assertEquals(ConversionStatus.COMPLETED, run(compress("gz", FileFormat.GZIP, sources.take(1), gzOut)).status)
        assertEquals("alpha", GZIPInputStream(gzOut.inputStream()).use { it.readBytes().decodeToString() })

        // A single-stream format takes one file only.
        val refused = run(compress("gz3", FileFormat.GZIP, sources, File(app.filesDir, "all.gz")))
        // With three sources, the task fails with UNSUPPORTED_FORMAT rather than packing only one
        // of them.
        assertEquals(ConversionStatus.FAILED, refused.status)
        assertEquals("UNSUPPORTED_FORMAT", refused.errorCode)
    }

    @Test
    fun aZipExtractsIntoTheChosenFolderWithItsSubfolders() {
        // The nested entry checks that subfolders are created inside the chosen folder.
        val archive = zip("photos.zip", "top.txt" to "one".toByteArray(), "inner/deep.txt" to "two".toByteArray())
        val folder = File(app.filesDir, "out")

        val done = run(extract("unzip", archive, FileFormat.ZIP, folder))

        assertEquals(ConversionStatus.COMPLETED, done.status)
        assertEquals("one", File(folder, "top.txt").readText())
        assertEquals("two", File(folder, "inner/deep.txt").readText())
        // outputUris lists one file URI for each extracted file, in archive order.
        assertEquals(
            listOf(File(folder, "top.txt"), File(folder, "inner/deep.txt")).map { Uri.fromFile(it).toString() },
            done.payload.outputUris,
        )
        // 6 is the 3 bytes of "one" plus the 3 bytes of "two".
        assertEquals(6L, done.outputSize)
    }

    @Test
    fun aZipBombAnEscapingEntryAndTooDeepAPathFailAndLeaveTheFolderEmpty() {
        // Each bad archive holds this harmless entry first, so an empty folder afterwards means
        // nothing from a failed archive stays, not even the entries before the bad one.
        val good = "kept only if all goes well" to "x".toByteArray()
        // The three cases are a high expansion ratio, a name climbing out with "../", and a file
        // under 33 nested folders.
        val cases = mapOf(
            // 5 MiB of zeros deflate to about 5 KiB: a ratio just over 1000.
            "bomb" to zip("bomb.zip", good, "zeros.bin" to ByteArray(5 shl 20)),
            "escape" to zip("escape.zip", good, "../x" to "out".toByteArray()),
            "deep" to zip("deep.zip", good, List(33) { "d" }.joinToString("/") + "/f" to "f".toByteArray()),
        )
        // Every case gets its own folder, so one case's leftovers can't hide another's.
        for ((id, archive) in cases) {
            val folder = File(app.filesDir, "into-$id")

            val failed = run(extract(id, archive, FileFormat.ZIP, folder))

            // The case id is the assertion message, so a failure names the archive.
            assertEquals(id, ConversionStatus.FAILED, failed.status)
            assertEquals(id, "ARCHIVE_EXPANSION_LIMIT", failed.errorCode)
            // list() is non-null because the extract helper already created the folder.
            assertEquals(id, emptyList<String>(), folder.list()!!.toList())
        }
        // Extracted from "into-escape", the "../x" entry would land directly in filesDir; it must
        // not exist there.
        assertFalse(File(app.filesDir, "x").exists())
    }

    @Test
    fun singleStreamFormatsExtractToOneFileAndATarGzToItsFiles() {
        // An XZ made by the app comes back under the archive's name without its extension.
        val source = app.cacheFile("notes.txt", "some notes")
        val xz = File(app.filesDir, "notes.xz")
        // The XZ is made by the app's own compress task, so this checks a round trip.
        assertEquals(ConversionStatus.COMPLETED, run(compress("xz", FileFormat.XZ, listOf(source), xz)).status)
        val xzFolder = File(app.filesDir, "from-xz")
        assertEquals(ConversionStatus.COMPLETED, run(extract("unxz", xz, FileFormat.XZ, xzFolder)).status)
        // "notes.xz" extracts to "notes".
        assertEquals("some notes", File(xzFolder, "notes").readText())

        val tgz = tarGz(File(app.cacheDir, "bundle.tar.gz"), "a/one.txt" to "1", "two.txt" to "22")
        val tarFolder = File(app.filesDir, "from-tgz")
        // A tar.gz is queued as plain GZIP, and the extractor still unpacks the tar inside into
        // separate files.
        val done = run(extract("untgz", tgz, FileFormat.GZIP, tarFolder))
        assertEquals(ConversionStatus.COMPLETED, done.status)
        assertEquals("1", File(tarFolder, "a/one.txt").readText())
        assertEquals("22", File(tarFolder, "two.txt").readText())
        // Two output URIs, one for each file in the tar.
        assertTrue(done.payload.outputUris.size == 2)
    }

    @Test
    fun aSevenZMadeByTheAppExtractsBack() {
        val sources = listOf(app.cacheFile("one.txt", "first"), app.cacheFile("two.txt", "second"))
        val archive = File(app.filesDir, "ElleZo_2_files.7z")
        assertEquals(ConversionStatus.COMPLETED, run(compress("7z", FileFormat.SEVEN_ZIP, sources, archive)).status)

        val folder = File(app.filesDir, "from-7z")
        assertEquals(ConversionStatus.COMPLETED, run(extract("un7z", archive, FileFormat.SEVEN_ZIP, folder)).status)
        // Sorted, because the order of a directory listing is not guaranteed.
        assertEquals(listOf("one.txt", "two.txt"), folder.list()!!.sorted())
        assertEquals("second", File(folder, "two.txt").readText())
    }
}
