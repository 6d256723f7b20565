/*
 * Tells a file's format from signatures in its leading bytes, or from a MIME type string.
 * fromMagicNumber consumes at most 512 bytes from the stream without closing it, then checks the
 * signatures in a fixed order so that overlapping prefixes resolve the same way every time.
 */
package com.ellezo.app.domain.model

import java.io.InputStream

/** Tells a file's format from its first bytes or its MIME type. */
object FileTypeDetector {
    private const val HEADER_BYTES = 512

    fun fromMagicNumber(input: InputStream): FileFormat {
        val header = ByteArray(HEADER_BYTES)
        var read = 0
        // A single read may return fewer bytes than asked for, so this loops until 512 bytes are
        // in or the stream ends.
        while (read < HEADER_BYTES) {
            val n = input.read(header, read, HEADER_BYTES - read)
            if (n < 0) break
            read += n
        }
        // The header is trimmed to the bytes actually read, so a check past the end fails instead
        // of matching zero padding.
        val bytes = header.copyOf(read)
        // True only when every expected value falls within the bytes read and equals the byte at
        // its offset, compared unsigned through and 0xFF.
        fun at(offset: Int, vararg expected: Int) =
            bytes.size >= offset + expected.size && expected.indices.all { bytes[offset + it].toInt() and 0xFF == expected[it] }
        fun text(offset: Int, expected: String) = at(offset, *expected.map { it.code }.toIntArray())
        // Both RIFF checks need bytes from offset 8 onward. An Ogg stream counts as OPUS only when
        // OpusHead sits at offset 28.
        return when {
            text(0, "%PDF") -> FileFormat.PDF
            at(0, 0x89, 0x50, 0x4E, 0x47) -> FileFormat.PNG
            at(0, 0xFF, 0xD8, 0xFF) -> FileFormat.JPG
            text(0, "RIFF") && text(8, "WEBP") -> FileFormat.WEBP
            text(0, "RIFF") && text(8, "WAVE") -> FileFormat.WAV
            text(0, "ID3") || at(0, 0xFF, 0xFB) || at(0, 0xFF, 0xF3) || at(0, 0xFF, 0xF2) -> FileFormat.MP3
            at(0, 0xFF, 0xF1) || at(0, 0xFF, 0xF9) -> FileFormat.AAC
            text(0, "fLaC") -> FileFormat.FLAC
            text(0, "OggS") -> if (text(28, "OpusHead")) FileFormat.OPUS else FileFormat.OGG
            // Any file with ftyp at offset 4 is MP4 unless the text at offset 8 starts with M4A.
            text(4, "ftyp") -> if (text(8, "M4A")) FileFormat.M4A else FileFormat.MP4
            at(0, 0x1A, 0x45, 0xDF, 0xA3) -> FileFormat.WEBM
            at(0, 0x37, 0x7A, 0xBC, 0xAF, 0x27, 0x1C) -> FileFormat.SEVEN_ZIP
            at(0, 0x1F, 0x8B) -> FileFormat.GZIP
            text(0, "BZh") -> FileFormat.BZIP2
            at(0, 0xFD, 0x37, 0x7A, 0x58, 0x5A, 0x00) -> FileFormat.XZ
            // An Office document is a ZIP too; its MIME type or name tells which one.
            text(0, "PK") -> if (text(30, "[Content_Types].xml")) FileFormat.UNKNOWN else FileFormat.ZIP
            // TAR is checked last, so a file that matches any earlier signature is never reported
            // as TAR.
            text(257, "ustar") -> FileFormat.TAR
            else -> FileFormat.UNKNOWN
        }
    }

    /** Null when the MIME type is missing or names no known format. */
    fun fromMimeType(mimeType: String?): FileFormat? {
        // Parameters after a semicolon are dropped and case is ignored, so "Image/PNG; q=1" gives
        // PNG.
        val mime = mimeType?.substringBefore(';')?.trim()?.lowercase() ?: return null
        // UNKNOWN is excluded, so application/octet-stream gives null, not UNKNOWN.
        return FileFormat.entries.firstOrNull { it != FileFormat.UNKNOWN && it.mimeType == mime }
    }
}
