/*
 * Drives the history tab the way a user does from MainActivity. Each test saves ConversionTask
 * rows straight into app.taskRepository, opens the tab on them, acts through the Compose tree, and
 * then checks both the repository and the screen. The task builder uses one name as id, source
 * name and URI segment, so the tests can check deletions by id and opened files by name. Because a
 * click's effect can reach the repository and the list at different moments, the tests wait on the
 * repository first and then wait for the removed text to disappear.
 */
package com.ellezo.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The history tab as a user runs it from MainActivity. */
@RunWith(AndroidJUnit4::class)
class HistoryTest : AppActivityTest() {
    private fun task(name: String, status: ConversionStatus, createdAt: Long) = ConversionTask(
        name, "content://docs/$name", name, FileFormat.PNG, FileFormat.JPG,
        outputUri = if (status == ConversionStatus.COMPLETED) "file:///sdcard/$name.jpg" else null,
        status = status, progress = if (status == ConversionStatus.RUNNING) 40 else 100, createdAt = createdAt,
    )

    /** Saves [tasks] and opens the history tab on them. */
    private fun openHistoryWith(vararg tasks: ConversionTask) {
        // All rows are stored before the tab opens, so the first composition of the list can
        // already hold them.
        runBlocking { tasks.forEach { app.taskRepository.saveTask(it) } }
        compose.onNodeWithText(text(R.string.history)).performClick()
        // Seeing the last given task's name shows that the list has loaded before the test starts
        // tapping.
        waitForText(tasks.last().sourceName)
    }

    /**
     * The repository's ids are sorted before the comparison, so callers must pass ids in sorted
     * order. waitUntil fails the test if they don't match within 5000 ms.
     */
    private fun waitForTasks(ids: List<String>) = compose.waitUntil(5_000) {
        runBlocking { app.taskRepository.tasks.first().map { it.id }.sorted() } == ids
    }

    @Test
    fun twoTasksSelectedByLongPressAndTapAreDeleted() {
        openHistoryWith(
            task("a.png", ConversionStatus.COMPLETED, 1),
            task("b.png", ConversionStatus.FAILED, 2),
            task("c.png", ConversionStatus.COMPLETED, 3),
        )

        // A long press starts selection with this task selected, so the delete button's label
        // carries a count of 1.
        compose.onNodeWithText("a.png").performTouchInput { longClick() }
        compose.onNodeWithText(text(R.string.history_delete_selected, 1)).assertIsEnabled()
        // While selection is on, a plain tap adds a task, which raises the count to 2.
        compose.onNodeWithText("b.png").performClick()
        compose.onNodeWithText(text(R.string.history_delete_selected, 2)).performClick()

        waitForTasks(listOf("c.png"))
        // The list can redraw after the repository changes, so the test waits for a.png to go
        // before checking the rows.
        waitForNoText("a.png")
        compose.onNodeWithText("c.png").assertExists()
        compose.onNodeWithText("b.png").assertDoesNotExist()
    }

    @Test
    fun selectAllTakesTheFinishedTasksOnlyAndClearFinishedKeepsARunningTask() {
        openHistoryWith(
            task("run.png", ConversionStatus.RUNNING, 1),
            task("done.png", ConversionStatus.COMPLETED, 2),
            task("failed.png", ConversionStatus.FAILED, 3),
        )

        // A long press on a running task starts selection with nothing selected: it can't be.
        compose.onNodeWithText("run.png").performTouchInput { longClick() }
        // Running tasks can't be selected, so the count stays at 0 and the button is disabled.
        compose.onNodeWithText(text(R.string.history_delete_selected, 0)).assertIsNotEnabled()
        compose.onNodeWithText(text(R.string.action_select_all)).performClick()
        // Select all takes two tasks, the completed one and the failed one, and leaves run.png
        // out.
        compose.onNodeWithText(text(R.string.history_delete_selected, 2)).assertIsEnabled()
        compose.onNodeWithText(text(R.string.action_deselect_all)).performClick()
        compose.onNodeWithText(text(R.string.history_delete_selected, 0)).assertExists()
        compose.onNodeWithText(text(R.string.history_exit_selection)).performClick()

        // After selection is left, clearing finished tasks removes done.png and failed.png. The
        // running task stays.
        compose.onNodeWithText(text(R.string.history_clear_finished)).performClick()
        waitForTasks(listOf("run.png"))
        waitForNoText("done.png")
        compose.onNodeWithText("run.png").assertExists()
    }

    @Test
    fun theActionSheetOpensSharesAndDeletesItsTask() {
        openHistoryWith(
            task("keep.png", ConversionStatus.COMPLETED, 1),
            task("photo.png", ConversionStatus.COMPLETED, 2),
        )

        // Tapping a card outside selection opens that task's action sheet.
        compose.onNodeWithText("photo.png").performClick()
        compose.onNodeWithText(text(R.string.action_open)).performClick()
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened URI is the outputUri that task() derives from the name.
        assertEquals("file:///sdcard/photo.png.jpg", opened.data.toString())

        // The sheet must close before the card can be tapped again for the next action.
        waitForNoText(text(R.string.action_open))
        compose.onNodeWithText("photo.png").performClick()
        compose.onNodeWithText(text(R.string.action_share)).performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("file:///sdcard/photo.png.jpg"), shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        waitForNoText(text(R.string.action_share))
        compose.onNodeWithText("photo.png").performClick()
        compose.onNodeWithText(text(R.string.action_delete)).performClick()
        // Deleting from the sheet removes only photo.png, so keep.png is the only id left.
        waitForTasks(listOf("keep.png"))
    }

    @Test
    fun convertingAgainOpensTheTaskOnTheConvertScreen() {
        openHistoryWith(task("photo.png", ConversionStatus.COMPLETED, 1))

        compose.onNodeWithText("photo.png").performClick()
        // Converting again writes a convert draft into the view model's settings. The draft
        // carries the task's source name and its target format.
        compose.onNodeWithText(text(R.string.action_refresh)).performClick()

        val draft = viewModel.settings.convertDraft.value!!
        assertEquals("photo.png", draft.document.name)
        assertEquals(FileFormat.JPG, draft.targetFormat)
        // The tab's saved_outputs text goes away once the app has left history for the convert
        // screen.
        waitForNoText(text(R.string.saved_outputs))
    }
}
