/*
 * Turns text into file-name segments and copies one stream into another.
 */
package app.workspace

import java.io.InputStream
import java.io.OutputStream

/**
 * For example, "my clip.mp4" becomes "my_clip.mp4". Non-ASCII letters are replaced too.
 */
fun sanitizePathSegment(input: String): String = input.replace(
    Regex("[^A-Za-z0-9._-]"),
    "_",
).ifBlank { "x" }

fun copyStream(input: InputStream, output: OutputStream) {
    // Copies in 1 MiB chunks until read returns -1. Neither stream is closed here.
    val buffer = ByteArray(1024 * 1024)
    while (true) {
        val read = input.read(buffer)
        if (read < 0) break
        output.write(buffer, 0, read)
    }
    output.flush()
}
