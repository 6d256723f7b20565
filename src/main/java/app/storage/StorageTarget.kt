package app.storage

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * The folder an extraction writes into: a directory on disk or a document tree the user picked.
 * It remembers what it made, so a run that fails can take it all away again.
 */
sealed class StorageTarget {
    /** Opens a new file at [path] (its folders, then its name), making the folders it lacks. Returns its Uri and stream. */
    abstract fun openFile(path: List<String>): Pair<String, OutputStream>

    /** Makes the folder at [path] and the ones above it that are missing. */
    abstract fun makeFolder(path: List<String>)

    /** Deletes everything this target made, the newest first. */
    abstract fun discard()

    /** A directory on disk. A file name already taken gets a " (n)" before its extension. */
    class Directory(val root: File) : StorageTarget() {
        private val made = mutableListOf<File>()

        override fun openFile(path: List<String>): Pair<String, OutputStream> {
            val folder = folder(path.dropLast(1))
            var file = File(folder, path.last())
            var n = 1
            while (file.exists()) {
                val name = path.last()
                val dot = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
                file = File(folder, "${name.substring(0, dot)} (${n++})${name.substring(dot)}")
            }
            val stream = file.outputStream()
            made += file
            return Uri.fromFile(file).toString() to stream
        }

        override fun makeFolder(path: List<String>) {
            folder(path)
        }

        private fun folder(path: List<String>): File {
            var folder = root
            for (name in listOf("") + path) {
                if (name.isNotEmpty()) folder = File(folder, name)
                if (!folder.isDirectory) {
                    if (!folder.mkdir()) throw FileNotFoundException("无法创建文件夹 ${folder.name}")
                    made += folder
                }
            }
            return folder
        }

        override fun discard() {
            made.asReversed().forEach { it.delete() }
            made.clear()
        }
    }

    /** A document tree (ACTION_OPEN_DOCUMENT_TREE); its provider picks a free name for a taken one. */
    class Tree(private val resolver: ContentResolver, treeUri: Uri) : StorageTarget() {
        private val root = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        private val folders = mutableMapOf<List<String>, Uri>()
        private val made = mutableListOf<Uri>()

        override fun openFile(path: List<String>): Pair<String, OutputStream> {
            val name = path.last()
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
                ?: "application/octet-stream"
            val document = DocumentsContract.createDocument(resolver, folder(path.dropLast(1)), mimeType, name)
                ?: throw FileNotFoundException("无法在输出文件夹中创建文件")
            made += document
            val stream = resolver.openOutputStream(document, "w") ?: throw FileNotFoundException("无法写入输出文件")
            return document.toString() to stream
        }

        override fun makeFolder(path: List<String>) {
            folder(path)
        }

        private fun folder(path: List<String>): Uri {
            if (path.isEmpty()) return root
            folders[path]?.let { return it }
            val document = DocumentsContract.createDocument(resolver, folder(path.dropLast(1)), DocumentsContract.Document.MIME_TYPE_DIR, path.last())
                ?: throw FileNotFoundException("无法创建文件夹 ${path.last()}")
            made += document
            folders[path] = document
            return document
        }

        override fun discard() {
            made.asReversed().forEach { runCatching { DocumentsContract.deleteDocument(resolver, it) } }
            made.clear()
            folders.clear()
        }
    }
}
