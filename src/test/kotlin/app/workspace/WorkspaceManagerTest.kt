/*
 * Checks that WorkspaceManager.deleteTaskWorkspace removes one task's folder under the
 * oc-workspaces directory in the cache and leaves the folders beside it.
 */
package app.workspace

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WorkspaceManagerTest {

    @Test
    fun deletesOnlyTheTaskFolderAndKeepsASlashInAnIdFromNesting() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val root = File(context.cacheDir, "oc-workspaces")
        val task = File(root, "proj/a_b").apply { mkdirs() }
        File(task, "part.tmp").writeText("x")
        val nested = File(root, "proj/a/b").apply { mkdirs() }
        val sibling = File(root, "proj/other").apply { mkdirs() }

        // The task id a/b maps to the folder a_b, so the slash never reaches the nested path a/b.
        // The sibling folder other also stays.
        WorkspaceManager(context).deleteTaskWorkspace("proj", "a/b")

        assertFalse(task.exists())
        assertTrue(nested.exists())
        assertTrue(sibling.exists())
    }
}
