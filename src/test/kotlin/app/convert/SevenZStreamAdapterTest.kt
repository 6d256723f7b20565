/*
 * Checks that SevenZStreamAdapter lets copyStream write each entry's bytes into a SevenZOutputFile
 * and can be closed after every entry while the archive stays open. Two entries are written, the
 * archive is reopened with SevenZFile, and names and texts must come back in order.
 */
package app.convert

import app.workspace.copyStream
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class SevenZStreamAdapterTest {

    @Test
    fun closingTheAdapterLeavesTheArchiveOpenForTheNextEntry() {
        val target = File.createTempFile("pack", ".7z")
        val contents = listOf("a.txt" to "first file", "b.txt" to "second file, a little longer")
        SevenZOutputFile(target).use { archive ->
            for ((name, text) in contents) {
                archive.putArchiveEntry(SevenZArchiveEntry().apply { this.name = name })
                // use closes the adapter after each copy, and closeArchiveEntry and the next entry
                // still work on the archive.
                SevenZStreamAdapter(archive).use { copyStream(text.byteInputStream(), it) }
                archive.closeArchiveEntry()
            }
        }
        val read = mutableListOf<Pair<String, String>>()
        SevenZFile.builder().setFile(target).get().use { archive ->
            for (entry in archive.entries) {
                read += entry.name to archive.getInputStream(entry).readBytes().decodeToString()
            }
        }
        assertEquals(contents, read)
    }
}
