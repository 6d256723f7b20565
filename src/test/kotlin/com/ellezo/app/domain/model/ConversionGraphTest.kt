/*
 * Checks which targets and tools the format graph offers for each kind of source. Then checks how
 * the detector names a format from leading bytes, a MIME type and a file name. The byte cases pad
 * with zeros so that each signature lands where the detector reads it.
 */
package com.ellezo.app.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversionGraphTest {

    @Test
    fun targetsAndToolsFollowTheSourceCategory() {
        // JPG must come first among a PNG's targets.
        assertEquals(FileFormat.JPG, ConversionGraph.targetsFor(FileFormat.PNG).first())
        assertFalse(ConversionGraph.canConvert(FileFormat.PNG, FileFormat.PNG))
        assertTrue(ConversionGraph.canConvert(FileFormat.WAV, FileFormat.OPUS))
        assertTrue(ConversionGraph.canConvert(FileFormat.MP4, FileFormat.MP4))
        // Video reaches audio and still images here, but audio is refused a video target.
        assertTrue(ConversionGraph.canConvert(FileFormat.WEBM, FileFormat.MP3))
        assertTrue(ConversionGraph.canConvert(FileFormat.MP4, FileFormat.JPG))
        assertFalse(ConversionGraph.canConvert(FileFormat.MP3, FileFormat.MP4))
        // PDF, archives and Office files have no direct target: their tools or the Office notice.
        assertEquals(emptyList<FileFormat>(), ConversionGraph.targetsFor(FileFormat.PDF))
        assertTrue(ConversionGraph.toolsFor(FileFormat.PDF).size > 1)
        assertEquals(emptyList<FileFormat>(), ConversionGraph.targetsFor(FileFormat.DOCX))
        assertTrue(ConversionKind.ARCHIVE_EXTRACT in ConversionGraph.toolsFor(FileFormat.SEVEN_ZIP))
        assertEquals(emptyList<ConversionKind>(), ConversionGraph.toolsFor(FileFormat.UNKNOWN))
    }

    @Test
    fun detectorReadsContentFirstThenMimeTypeAndName() {
        // Gives size bytes, the listed values first and zeros after.
        fun magic(vararg bytes: Int, size: Int = bytes.size) =
            FileTypeDetector.fromMagicNumber(ByteArray(size) { if (it < bytes.size) bytes[it].toByte() else 0 }.inputStream())
        assertEquals(FileFormat.PNG, magic(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A))
        assertEquals(FileFormat.PDF, FileTypeDetector.fromMagicNumber("%PDF-1.7".byteInputStream()))
        assertEquals(FileFormat.WEBP, FileTypeDetector.fromMagicNumber("RIFF\u0000\u0000\u0000\u0000WEBPVP8 ".byteInputStream()))
        // OpusHead starts at offset 28: four bytes of OggS plus 24 zeros.
        assertEquals(FileFormat.OPUS, FileTypeDetector.fromMagicNumber("OggS${"\u0000".repeat(24)}OpusHead".byteInputStream()))
        // The marker starts at offset 257: five name bytes plus 252 zeros.
        assertEquals(FileFormat.TAR, FileTypeDetector.fromMagicNumber(("a.txt" + "\u0000".repeat(252) + "ustar").byteInputStream()))
        assertEquals(FileFormat.ZIP, FileTypeDetector.fromMagicNumber("PK\u0003\u0004".byteInputStream()))
        // With [Content_Types].xml at offset 30 (4 + 26), the ZIP header gives UNKNOWN, not ZIP.
        assertEquals(FileFormat.UNKNOWN, FileTypeDetector.fromMagicNumber("PK\u0003\u0004${"\u0000".repeat(26)}[Content_Types].xml".byteInputStream()))
        assertEquals(FileFormat.UNKNOWN, magic(1, 2, 3))
        assertEquals(FileFormat.JPG, FileTypeDetector.fromMimeType("image/jpeg; charset=binary"))
        // An unmapped MIME type gives null, whereas an unknown file name gives UNKNOWN.
        assertEquals(null, FileTypeDetector.fromMimeType("text/plain"))
        // Case is ignored and JPEG maps to JPG.
        assertEquals(FileFormat.JPG, FileFormat.fromFileName("IMG_1.JPEG"))
        assertEquals(FileFormat.UNKNOWN, FileFormat.fromFileName("README"))
        assertEquals("photo.webp", suggestedOutputName("photo.png", FileFormat.WEBP))
    }
}
