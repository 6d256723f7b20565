/*
 * Maps project and task ids to folders under oc-workspaces in the cache directory, passing each id
 * through sanitizePathSegment, and can delete those folders.
 */
package app.workspace

import android.content.Context

import java.io.File

class WorkspaceManager(context: Context) {

    private val root = File(context.cacheDir, "oc-workspaces")

    /** The folder cache/oc-workspaces/<projectId>/<taskId>, made if it is missing. */
    fun taskWorkspace(projectId: String, taskId: String): File =
        File(File(root, sanitizePathSegment(projectId)), sanitizePathSegment(taskId)).apply { mkdirs() }

    /**
     * Builds the same path as taskWorkspace but does not create it. deleteRecursively returns
     * without error when the folder is absent.
     */
    fun deleteTaskWorkspace(projectId: String, taskId: String) {
        val dir = File(File(root, sanitizePathSegment(projectId)), sanitizePathSegment(taskId))
        dir.deleteRecursively()
    }
}
