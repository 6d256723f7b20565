/*
 * Checks MainActivity's top-level navigation: home's tool cards, each bottom tab's first screen,
 * the office hub's answer to a picked document, and the task centre's buckets. Task-centre rows
 * are put in place through the repository, and their removal goes through the DAO, before or while
 * the screen is shown. The last test shows that the task centre follows the database live, since
 * it empties with no navigation.
 */
package com.ellezo.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest : AppActivityTest() {
    @Test
    fun homeShowsItsToolsAndEachTabOpensItsScreen() {
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.tool_convert_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.batch_configure_title)).assertIsDisplayed()

        // The task centre fills from the repository, so the test waits for its empty message
        // rather than asserting it at once.
        compose.onNodeWithText(text(R.string.tasks)).performClick()
        waitForText(text(R.string.tasks_empty_message))

        compose.onNodeWithText(text(R.string.history)).performClick()
        compose.onNodeWithText(text(R.string.no_history)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_image_quality)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.home)).performClick()
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
    }

    @Test
    fun theOfficeHubPicksADocumentAndAnswersThatThisEditionLacksOfficeConversion() {
        clickInList(text(R.string.category_office_label))
        compose.onNodeWithText(text(R.string.tool_office_pick_title)).performClick()
        // The file only carries a .docx name; its content is plain text. The test checks the
        // picker intent and the hub's reply, not any conversion.
        val picked = answer(served(file("report.docx", "not really a document")))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)

        // This edition answers a picked office file with the full-edition message.
        waitForText(text(R.string.tool_office_full_required))
    }

    @Test
    fun taskCentreGroupsTasksByStatusAndOpensACompletedResult() {
        // Two rows fill two buckets: a running WAV job with no output, and a completed PNG job
        // whose outputUri the card opens.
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
        // The completed card's name appearing shows that the list has loaded, so the bucket
        // headers can be asserted directly.
        waitForText("done.png")
        compose.onNodeWithText(text(R.string.bucket_running)).assertIsDisplayed()
        compose.onNodeWithText("run.wav").assertIsDisplayed()
        compose.onNodeWithText(text(R.string.bucket_completed)).assertIsDisplayed()

        // Tapping a completed card opens its output straight away with ACTION_VIEW, without an
        // action sheet.
        compose.onNodeWithText("done.png").performClick()
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("file:///sdcard/done.jpg", opened.data.toString())

        // Clearing the history shows at once on the task centre.
        runBlocking { app.database.conversionDao().clear() }
        // The wait only succeeds if the screen reacts to the DAO's clear without being reopened.
        waitForText(text(R.string.tasks_empty_message))
    }
}
