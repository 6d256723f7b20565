package com.ellezo.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.conversion.ui.AppViewModel
import app.conversion.ui.ConversionActionHandler
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * The settings tab (J24) and the benchmark report (J25) as a user runs them from MainActivity: the
 * defaults chosen there reach the drafts a picked file starts, the report's save-as result is
 * handed back as the system would, and the privacy and licenses pages open and go back.
 */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private val viewModel get() = ViewModelProvider(compose.activity)[AppViewModel::class.java]

    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        runBlocking {
            app.applicationScope.coroutineContext.job.children.toList().joinAll()
            app.database.conversionDao().clear()
        }
        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_image_quality)).assertIsDisplayed()
    }

    private fun clickInList(label: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    private fun assertShown(label: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Exports the report through the row [label]: save-as offers [name] and is answered with a
     * document whose provider writes into a file of that name.
     */
    private fun export(label: String, name: String): File {
        clickInList(label)
        compose.waitForIdle()
        val saveAs: ShadowActivity.IntentForResult = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.intent.action)
        assertEquals(name, saveAs.intent.getStringExtra(Intent.EXTRA_TITLE))
        val report = File(app.filesDir, name)
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A$name")
        shadowOf(app.contentResolver).registerOutputStreamSupplier(document) { report.outputStream() }
        shadowOf(compose.activity).receiveResult(saveAs.intent, Activity.RESULT_OK, Intent().setData(document))
        compose.waitForIdle()
        return report
    }

    /** A nav controller with the routes the pick handlers go to, as the app's graph has them. */
    private fun navController() = NavHostController(compose.activity).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "home") {
            composable("home") {}
            composable("convert") {}
            composable("batch_progress") {}
        }
    }

    private fun png(name: String) = Uri.fromFile(
        File(app.cacheDir, name).apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0)) },
    )

    @Test
    fun theDefaultsChosenInSettingsAreThoseANewConversionAndBatchStartWith() {
        compose.onNodeWithText(text(R.string.settings_image_quality)).performClick()
        compose.onNodeWithText(text(QualityPreset.SMALL.labelRes)).performClick()
        compose.onNodeWithText(text(QualityPreset.SMALL.labelRes)).assertIsDisplayed()
        clickInList(text(R.string.remove_metadata_title))
        compose.waitForIdle()

        val nav = navController()
        ConversionActionHandler(viewModel, nav, 1)(png("photo.png"))
        val draft = viewModel.settings.convertSuggestion.value!!
        assertEquals(FileFormat.PNG, draft.document.format)
        assertEquals(QualityPreset.SMALL, draft.quality)
        assertTrue(draft.stripMetadata)
        assertEquals("convert", nav.currentDestination?.route)

        ConversionActionHandler(viewModel, nav, 5)(listOf(png("a.png"), png("b.png")))
        val batch = viewModel.settings.batchSink.value!!
        assertEquals(QualityPreset.SMALL, batch.quality)
        assertTrue(batch.stripMetadata)

        // Kept under the keys the store reads when the app starts again.
        assertEquals("SMALL", app.settingsStore.prefs.getString("image_quality", null))
        assertTrue(app.settingsStore.prefs.getBoolean("strip_metadata", false))
    }

    @Test
    fun twoFinishedTasksExportAsCsvAndAsAMarkdownTable() {
        val source = File(app.cacheDir, "notes.txt").apply { writeText("hello") }
        val zipped = ConversionTask("zipped", Uri.fromFile(source).toString(), "notes.txt", FileFormat.UNKNOWN, FileFormat.ZIP, kind = ConversionKind.ARCHIVE_COMPRESS)
        // No converter takes WAV here: the run fails, and a failed run is a record too.
        val failed = ConversionTask("failed", Uri.fromFile(source).toString(), "song.wav", FileFormat.WAV, FileFormat.MP3)
        viewModel.enqueue(zipped)
        viewModel.enqueue(failed)
        compose.waitUntil(20_000) {
            runBlocking { app.database.conversionDao().observeAll().first() }.map { it.status }.sorted() == listOf("COMPLETED", "FAILED")
        }

        val csv = export(text(R.string.settings_export_benchmark_csv), "ellezo-benchmark.csv")
        assertShown(text(R.string.export_benchmark_success, "CSV", 2))
        val lines = csv.readLines().filter { it.isNotBlank() }
        assertEquals(3, lines.size)
        assertTrue(lines[0].startsWith("taskId,inputFormat,outputFormat"))
        assertEquals(setOf("zipped,UNKNOWN,ZIP", "failed,WAV,MP3"), lines.drop(1).map { it.split(",").take(3).joinToString(",") }.toSet())
        assertEquals(setOf("true", "false"), lines.drop(1).map { it.split(",")[10] }.toSet())

        val markdown = export(text(R.string.settings_export_benchmark_markdown), "ellezo-benchmark.md")
        assertShown(text(R.string.export_benchmark_success, "Markdown", 2))
        val rows = markdown.readLines().filter { it.isNotBlank() }
        assertEquals(4, rows.size)
        assertTrue(rows[0].startsWith("| taskId | inputFormat |"))
        assertTrue(rows[1].startsWith("| --- | --- |"))
        assertTrue(rows.drop(2).all { it.startsWith("| ") && it.endsWith(" |") })
    }

    @Test
    fun anEmptyStoreShowsItsMessageAndWritesNothing() {
        val report = export(text(R.string.settings_export_benchmark_markdown), "ellezo-benchmark.md")

        assertShown("暂无可导出的 Benchmark 记录")
        assertFalse(report.exists())
    }

    @Test
    fun privacyAndLicensesOpenFromSettingsAndBackReturns() {
        clickInList(text(R.string.settings_privacy))
        compose.onNodeWithText(text(R.string.privacy_processing_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.privacy_fact_no_analytics)).assertExists()
        compose.onNodeWithContentDescription(text(R.string.ui_common_desc_back)).performClick()
        compose.onNodeWithText(text(R.string.settings_privacy)).assertIsDisplayed()

        clickInList(text(R.string.settings_licenses))
        compose.onNodeWithText(text(R.string.licenses_subtitle)).assertIsDisplayed()
        compose.onNodeWithContentDescription(text(R.string.ui_common_desc_back)).performClick()
        compose.onNodeWithText(text(R.string.settings_licenses)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.privacy_processing_title)).assertDoesNotExist()
    }
}
