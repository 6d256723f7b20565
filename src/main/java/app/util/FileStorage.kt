package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.workspace.WorkspaceManager
import app.workspace.copyStream
import com.ellezo.app.domain.model.ConversionTask
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Reads a task's source, gives it files in its workspace (cache/oc-workspaces/<batch or
 * "single">/<task id>) and puts its output where the task says.
 */
class FileStorage(context: Context) {
    private val context = context.applicationContext

    private val workspace = WorkspaceManager(this.context)

    fun openInput(uri: String): InputStream =
        context.contentResolver.openInputStream(Uri.parse(uri)) ?: throw FileNotFoundException("无法读取源文件")

    /** A file named [name] in the task's workspace folder. */
    fun workFile(task: ConversionTask, name: String): File =
        File(workspace.taskWorkspace(projectOf(task), task.id), name)

    /**
     * Puts [file] at the task's chosen output: the document it names, or a new document named
     * outputName in the folder tree (or the folder on disk) it names. With no chosen output the
     * file stays in the workspace. Returns the Uri of the output.
     */
    fun publish(task: ConversionTask, file: File): Uri {
        val target = (task.outputUri ?: task.payload.outputUri)?.let(Uri::parse) ?: return Uri.fromFile(file)
        val resolver = context.contentResolver
        val output = if (DocumentsContract.isTreeUri(target)) {
            val folder = DocumentsContract.buildDocumentUriUsingTree(target, DocumentsContract.getTreeDocumentId(target))
            DocumentsContract.createDocument(resolver, folder, task.targetFormat.mimeType, task.outputName ?: file.name)
                ?: throw FileNotFoundException("无法在输出文件夹中创建文件")
        } else if (target.scheme == ContentResolver.SCHEME_FILE && File(target.path!!).isDirectory) {
            // A folder on disk takes the file under the name a document tree would give it.
            Uri.fromFile(File(target.path!!, task.outputName ?: file.name))
        } else {
            target
        }
        // A file Uri is written as a file; any other goes through the resolver.
        val stream = if (output.scheme == ContentResolver.SCHEME_FILE) {
            File(output.path!!).outputStream()
        } else {
            resolver.openOutputStream(output, "wt") ?: throw FileNotFoundException("无法写入输出文件")
        }
        stream.use { out -> file.inputStream().use { copyStream(it, out) } }
        return output
    }

    /** Deletes the task's workspace folder with everything in it. */
    fun clearWorkspace(task: ConversionTask) = workspace.deleteTaskWorkspace(projectOf(task), task.id)

    private fun projectOf(task: ConversionTask): String = task.payload.batchId ?: "single"
}
