package com.ellezo.app

import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The task centre's cards (k_2's card body) through MainActivity. */
@RunWith(AndroidJUnit4::class)
class TaskCentreTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    @Before
    fun setUp() {
        // The start-up sweep ends first, so it can't fail the running tasks saved here.
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(app).cancelAllWork()
    }

    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aRunningCardShowsItsPercentSpeedAndTimeLeftAndAFailedOneItsError() {
        val running = ConversionTask("run", "content://docs/run.wav", "run.wav", FileFormat.WAV, FileFormat.MP3,
            fileSize = 10_000_000L, status = ConversionStatus.RUNNING, progress = 20, bytesProcessed = 2_000_000L, createdAt = 1)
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
        runBlocking { app.taskRepository.saveTask(running.copy(progress = 60, bytesProcessed = 6_000_000L)) }
        compose.waitUntil(5_000) { shows("60%") && shows(text(R.string.tasks_speed, "")) }
        compose.onNodeWithText(text(R.string.tasks_eta, ""), substring = true).assertExists()
        compose.onNodeWithText(text(R.string.tasks_speed, ""), substring = true).assertExists()

        // The failed card: the error's title and what to try.
        compose.onNodeWithText(text(R.string.error_unknown_title)).assertExists()
        compose.onNodeWithText(text(R.string.error_conversion_failed_hint)).assertExists()
    }

    @Test
    fun theCancelLinkStopsARunningConversion() {
        // An hour of silence, as a sparse file: ffmpeg takes far longer than the test waits.
        val source = File(app.cacheDir, "long.wav")
        val data = 48_000 * 4 * 3600
        RandomAccessFile(source, "rw").use {
            it.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
                putShort(1); putShort(2); putInt(48_000); putInt(48_000 * 4); putShort(4); putShort(16)
                put("data".toByteArray()); putInt(data)
            }.array())
            it.setLength(44L + data)
        }
        val output = File(app.filesDir, "long.mp3")
        runBlocking {
            app.taskRepository.saveTask(
                ConversionTask("long", Uri.fromFile(source).toString(), "long.wav", FileFormat.WAV, FileFormat.MP3,
                    outputUri = Uri.fromFile(output).toString(), fileSize = source.length(), outputName = output.name),
            )
            app.scheduler.enqueue("long")
        }
        compose.onNodeWithText(text(R.string.tasks)).performClick()
        compose.waitUntil(20_000) {
            compose.onAllNodesWithContentDescription(text(R.string.tasks_cancel_desc)).fetchSemanticsNodes().isNotEmpty()
        }

        compose.onNodeWithContentDescription(text(R.string.tasks_cancel_desc)).performClick()

        val deadline = System.currentTimeMillis() + 20_000
        var task = runBlocking { app.taskRepository.getTask("long")!! }
        while (task.status != ConversionStatus.CANCELLED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            task = runBlocking { app.taskRepository.getTask("long")!! }
        }
        assertEquals(ConversionStatus.CANCELLED, task.status)
    }
}
