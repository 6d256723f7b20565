/*
 * Exposes a SevenZOutputFile as an OutputStream, forwarding writes to the archive's current entry;
 * single bytes become one-byte arrays.
 */
package app.convert

import java.io.OutputStream

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile

class SevenZStreamAdapter(val archive: SevenZOutputFile) : OutputStream() {
    override fun write(value: Int) = archive.write(byteArrayOf(value.toByte()))
    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        archive.write(bytes, offset, length)
    }
}
