/*
 * Each test runs MainActivity from the settings tab and checks what a user's action there leaves
 * behind: stored defaults, exported files, or pages opened and closed. The base class starts every
 * test on an app whose start-up work has ended and whose task table is empty, so the export tests
 * see only the tasks they enqueue. Pickers are not used to start conversions: the defaults test
 * calls ConversionActionHandler directly with a nav controller of its own and reads the draft and
 * batch from the view model. Reports are exported through save-as, and the answered document
 * writes into a real file that the test then parses.
 */
package com.ellezo.app

import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.conversion.ui.ConversionActionHandler
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The settings tab and the benchmark report as a user runs them from MainActivity: the
 * defaults chosen there reach the drafts a picked file starts, the report's save-as result is
 * handed back as the system would, and the privacy and licenses pages open and go back.
 */
@RunWith(AndroidJUnit4::class)
class SettingsTest : AppActivityTest() {
    /**
     * JUnit runs the base class's startApp before this method, so the tab is opened on an app that
     * is already reset.
     */
    @Before
    fun openSettings() {
        compose.onNodeWithText(text(R.string.settings)).performClick()
        // Confirms the settings tab is showing before any test taps its rows.
        compose.onNodeWithText(text(R.string.settings_image_quality)).assertIsDisplayed()
    }

    /**
     * Exports the report through the row [label]: save-as offers [name] and is answered with a
     * document whose provider writes into a file of that name.
     */
    private fun export(label: String, name: String): File {
        // The file exists only once the app opens the document's output stream, which lets a test
        // tell an export that wrote from one that never started.
        val report = File(app.filesDir, name)
        saveAs(label, name, document(report))
        return report
    }

    /** A nav controller with the routes the pick handlers go to, as the app's graph has them. */
    private fun navController() = NavHostController(compose.activity).apply {
        // The navigator has to be registered before the graph is set, because the composable
        // destinations are built from the ComposeNavigator that the provider holds.
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "home") {
            // Navigating to a route the graph lacks throws, so these three routes stand in for
            // those the handlers go to.
            composable("home") {}
            composable("convert") {}
            composable("batch_progress") {}
        }
    }

    /**
     * A PNG signature with no decodable image is still taken as PNG, as the draft's format check
     * below shows.
     */
    private fun png(name: String) = Uri.fromFile(brokenPng(name))

    @Test
    fun theDefaultsChosenInSettingsAreThoseANewConversionAndBatchStartWith() {
        // Opens the quality choice and picks SMALL; the next assertion shows the row now reads
        // that label.
        compose.onNodeWithText(text(R.string.settings_image_quality)).performClick()
        compose.onNodeWithText(text(QualityPreset.SMALL.labelRes)).performClick()
        compose.onNodeWithText(text(QualityPreset.SMALL.labelRes)).assertIsDisplayed()
        // One click on the metadata row is expected to turn stripping on, as both the draft and
        // the stored preference assert below.
        clickInList(text(R.string.remove_metadata_title))
        // Lets the settings taps settle before the handler reads the defaults.
        compose.waitForIdle()

        val nav = navController()
        // The handler is called with the picked URI directly, standing in for the picker's result;
        // it builds the convert draft and navigates to "convert".
        ConversionActionHandler(viewModel, nav, 1)(png("photo.png"))
        val draft = viewModel.settings.convertDraft.value!!
        assertEquals(FileFormat.PNG, draft.document.format)
        assertEquals(QualityPreset.SMALL, draft.quality)
        assertTrue(draft.stripMetadata)
        assertEquals("convert", nav.currentDestination?.route)

        // A list of two URIs goes to the batch sink instead of a single draft.
        ConversionActionHandler(viewModel, nav, 5)(listOf(png("a.png"), png("b.png")))
        val batch = viewModel.settings.batchSink.value!!
        assertEquals(QualityPreset.SMALL, batch.quality)
        assertTrue(batch.stripMetadata)

        // Kept under the keys the store reads when the app starts again.
        assertEquals("SMALL", app.settingsStore.prefs.getString("image_quality", null))
        // A default of false means that only a stored true passes this check.
        assertTrue(app.settingsStore.prefs.getBoolean("strip_metadata", false))
    }

    @Test
    fun twoFinishedTasksExportAsCsvAndAsAMarkdownTable() {
        val source = file("notes.txt", "hello")
        // An archive task with an UNKNOWN input format, which is expected to complete.
        val zipped = ConversionTask("zipped", Uri.fromFile(source).toString(), "notes.txt", FileFormat.UNKNOWN, FileFormat.ZIP, kind = ConversionKind.ARCHIVE_COMPRESS)
        // No converter takes WAV here: the run fails, and a failed run is a record too.
        val failed = ConversionTask("failed", Uri.fromFile(source).toString(), "song.wav", FileFormat.WAV, FileFormat.MP3)
        viewModel.enqueue(zipped)
        viewModel.enqueue(failed)
        // The statuses are sorted so that either task may finish first; the wait ends only when
        // both are in their final states.
        compose.waitUntil(20_000) {
            runBlocking { app.database.conversionDao().observeAll().first() }.map { it.status }.sorted() == listOf("COMPLETED", "FAILED")
        }

        val csv = export(text(R.string.settings_export_benchmark_csv), "ellezo-benchmark.csv")
        waitForText(text(R.string.export_benchmark_success, "CSV", 2))
        val lines = csv.readLines().filter { it.isNotBlank() }
        // One header and one row per task: 1 + 2 = 3 lines.
        assertEquals(3, lines.size)
        assertTrue(lines[0].startsWith("taskId,inputFormat,outputFormat"))
        // The first three fields of each row are the task id and its input and output formats;
        // comparing sets leaves the row order free.
        assertEquals(setOf("zipped,UNKNOWN,ZIP", "failed,WAV,MP3"), lines.drop(1).map { it.split(",").take(3).joinToString(",") }.toSet())
        // Field 10 reads true for one row and false for the other, matching the completed run and
        // the failed one.
        assertEquals(setOf("true", "false"), lines.drop(1).map { it.split(",")[10] }.toSet())

        val markdown = export(text(R.string.settings_export_benchmark_markdown), "ellezo-benchmark.md")
        waitForText(text(R.string.export_benchmark_success, "Markdown", 2))
        val rows = markdown.readLines().filter { it.isNotBlank() }
        // A header, the separator row and two task rows: 2 + 2 = 4.
        assertEquals(4, rows.size)
        assertTrue(rows[0].startsWith("| taskId | inputFormat |"))
        assertTrue(rows[1].startsWith("| --- | --- |"))
        assertTrue(rows.drop(2).all { it.startsWith("| ") && it.endsWith(" |") })
    }

    @Test
    fun anEmptyStoreShowsItsMessageAndWritesNothing() {
        // No task has been enqueued, and startForTest cleared the table, so the store has nothing
        // to export.
        val report = export(text(R.string.settings_export_benchmark_markdown), "ellezo-benchmark.md")

        waitForText("暂无可导出的 Benchmark 记录")
        // The save-as answer is still handled, yet no file appears, so the app never opened the
        // document for writing.
        assertFalse(report.exists())
    }

    @Test
    fun privacyAndLicensesOpenFromSettingsAndBackReturns() {
        clickInList(text(R.string.settings_privacy))
        compose.onNodeWithText(text(R.string.privacy_processing_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.privacy_fact_no_analytics)).assertExists()
        // Back from privacy has to return to the settings list, where the privacy row shows again.
        compose.onNodeWithContentDescription(text(R.string.ui_common_desc_back)).performClick()
        compose.onNodeWithText(text(R.string.settings_privacy)).assertIsDisplayed()

        clickInList(text(R.string.settings_licenses))
        compose.onNodeWithText(text(R.string.licenses_subtitle)).assertIsDisplayed()
        compose.onNodeWithContentDescription(text(R.string.ui_common_desc_back)).performClick()
        compose.onNodeWithText(text(R.string.settings_licenses)).assertIsDisplayed()
        // Once back from the licenses page, the privacy page's title is gone, so no privacy page
        // was left behind.
        compose.onNodeWithText(text(R.string.privacy_processing_title)).assertDoesNotExist()
    }
}
