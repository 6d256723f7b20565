/*
 * Checks the task centre's cards through MainActivity in two ways. In the first test, tasks are
 * written straight into the repository in a running or failed state, and the cards react to the
 * stored rows alone. In the second test, a real task is enqueued on a long input, so that a cancel
 * link appears while it runs and can be tapped. The final status is then read back from the store.
 */
package com.ellezo.app

import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The task centre's cards (ContentBodyLambda's card body) through MainActivity. */
@RunWith(AndroidJUnit4::class)
class TaskCentreTest : AppActivityTest() {
    /**
     * Substring matching lets a card's combined texts, such as a percentage inside a longer line,
     * still be found.
     */
    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aRunningCardShowsItsPercentSpeedAndTimeLeftAndAFailedOneItsError() {
        // 2,000,000 of 10,000,000 bytes processed, shown as the 20% the wait below looks for.
        val running = ConversionTask("run", "content://docs/run.wav", "run.wav", FileFormat.WAV, FileFormat.MP3,
            fileSize = 10_000_000L, status = ConversionStatus.RUNNING, progress = 20, bytesProcessed = 2_000_000L, createdAt = 1)
        // Saved without being enqueued, so no worker changes these rows; only the test moves them
        // on.
        runBlocking {
            app.taskRepository.saveTask(running)
            app.taskRepository.saveTask(
                ConversionTask("bad", "content://docs/bad.wav", "bad.wav", FileFormat.WAV, FileFormat.MP3,
                    status = ConversionStatus.FAILED, errorMessage = "Conversion failed", createdAt = 2, completedAt = 3),
            )
        }
        compose.onNodeWithText(text(R.string.tasks)).performClick()
        compose.waitUntil(5_000) { shows("run.wav") && shows("20%") }

        // A second sample gives the speed and the time left.
        Thread.sleep(400)
        // The second sample comes at least 400 ms after the first, with 4,000,000 more bytes
        // processed, giving the card two samples to compare.
        runBlocking { app.taskRepository.saveTask(running.copy(progress = 60, bytesProcessed = 6_000_000L)) }
        // Formatting the speed string with an empty argument leaves only its fixed wording, which
        // is then matched as a substring of the card's text.
        compose.waitUntil(5_000) { shows("60%") && shows(text(R.string.tasks_speed, "")) }
        compose.onNodeWithText(text(R.string.tasks_eta, ""), substring = true).assertExists()
        compose.onNodeWithText(text(R.string.tasks_speed, ""), substring = true).assertExists()

        // The failed card: the error's title and what to try.
        compose.onNodeWithText(text(R.string.error_unknown_title)).assertExists()
        compose.onNodeWithText(text(R.string.error_conversion_failed_hint)).assertExists()
    }

    @Test
    fun theCancelLinkStopsARunningConversion() {
        // The hour-long silent input keeps the conversion running long enough for the cancel link
        // to be tapped.
        val source = hourOfSilence(file("long.wav"))
        val output = File(app.filesDir, "long.mp3")
        app.enqueue(
            ConversionTask("long", Uri.fromFile(source).toString(), "long.wav", FileFormat.WAV, FileFormat.MP3,
                outputUri = Uri.fromFile(output).toString(), fileSize = source.length(), outputName = output.name),
        )
        compose.onNodeWithText(text(R.string.tasks)).performClick()
        // The cancel link appears only once the card shows the task as running, which can take a
        // while to arrive.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithContentDescription(text(R.string.tasks_cancel_desc)).fetchSemanticsNodes().isNotEmpty()
        }

        compose.onNodeWithContentDescription(text(R.string.tasks_cancel_desc)).performClick()

        // awaitStatus polls the repository for up to 30 seconds and then returns the task as it
        // stands, so a failure reports the status actually reached.
        assertEquals(ConversionStatus.CANCELLED, app.awaitStatus("long", ConversionStatus.CANCELLED).status)
    }
}
