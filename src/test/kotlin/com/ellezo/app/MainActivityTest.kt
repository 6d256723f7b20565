package com.ellezo.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int) = compose.activity.getString(id)

    /** Waits for the start-up sweep, so it can't touch the tasks a test saves, and empties the task table. */
    private fun startWithNoTasks(): ElleZoApplication = (compose.activity.application as ElleZoApplication).also { app ->
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
    }

    @Test
    fun homeShowsItsToolsAndEachTabOpensItsScreen() {
        startWithNoTasks()
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.tool_convert_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.batch_configure_title)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.tasks)).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text(R.string.tasks_empty_message)).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(text(R.string.history)).performClick()
        compose.onNodeWithText(text(R.string.no_history)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_image_quality)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.home)).performClick()
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
    }

    @Test
    fun taskCentreGroupsTasksByStatusAndOpensACompletedResult() {
        val app = startWithNoTasks()
        runBlocking {
            app.taskRepository.saveTask(
                ConversionTask("run", "content://docs/run.wav", "run.wav", FileFormat.WAV, FileFormat.MP3,
                    status = ConversionStatus.RUNNING, progress = 40, createdAt = 1),
            )
            app.taskRepository.saveTask(
                ConversionTask("done", "content://docs/done.png", "done.png", FileFormat.PNG, FileFormat.JPG,
                    outputUri = "file:///sdcard/done.jpg", status = ConversionStatus.COMPLETED, progress = 100,
                    createdAt = 2, completedAt = 3),
            )
        }

        compose.onNodeWithText(text(R.string.tasks)).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("done.png").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.bucket_running)).assertIsDisplayed()
        compose.onNodeWithText("run.wav").assertIsDisplayed()
        compose.onNodeWithText(text(R.string.bucket_completed)).assertIsDisplayed()

        compose.onNodeWithText("done.png").performClick()
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("file:///sdcard/done.jpg", opened.data.toString())

        // Clearing the history shows at once on the task centre.
        runBlocking { app.database.conversionDao().clear() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text(R.string.tasks_empty_message)).fetchSemanticsNodes().isNotEmpty() }
    }
}
