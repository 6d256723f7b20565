package com.ellezo.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.conversion.ui.AppViewModel
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Presets (J23) as a user meets them from MainActivity: the seeded ones on the convert screen's
 * strip apply to the draft or say why they can't; the custom ones go to a file from settings and
 * come back from one.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PresetsTest {
    @get:Rule(order = 0)
    val viewModelFactoryOfThisTest = freshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application as ElleZoApplication

    private val viewModel get() = ViewModelProvider(compose.activity)[AppViewModel::class.java]

    private val draft get() = viewModel.settings.convertSuggestion.value!!

    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    @Before
    fun setUp() {
        // The start-up work (the sweep, the built-in presets) ends first.
        runBlocking { app.applicationScope.coroutineContext.job.children.toList().joinAll() }
        Robolectric.setupContentProvider(ConvertScreenTest.DocsProvider::class.java, "docs")
    }

    private fun waitForText(value: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the document dialog the app started, as the system hands an activity its result; returns the request. */
    private fun answer(uri: Uri): Intent {
        compose.waitForIdle()
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
        return started.intent
    }

    /** An image of [format] served at content://docs/<name>, picked on the convert screen. */
    private fun pickImage(name: String, format: Bitmap.CompressFormat) {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(format, 90, it) }
        val uri = Uri.parse("content://docs/$name")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        compose.onNodeWithText(text(R.string.tool_convert_title)).performClick()
        compose.onNodeWithText(text(R.string.choose_file)).performClick()
        answer(uri)
        waitForText(name)
    }

    /** Taps the strip's chip [label], the form and the strip scrolled to it. */
    private fun tapPreset(label: String) {
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(text(R.string.preset_strip_title)))
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    private fun openSettingsRow(label: String) {
        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    @Test
    fun aBuiltInPresetTappedOnTheConvertScreenSetsTheDraftsTargetQualityAndSize() {
        pickImage("photo.png", Bitmap.CompressFormat.PNG)
        assertEquals(FileFormat.JPG, draft.targetFormat)

        tapPreset(text(R.string.preset_img_web))
        assertEquals(listOf(FileFormat.WEBP, QualityPreset.BALANCED, 1920, "img_web"), with(draft) { listOf(targetFormat, quality, longestEdgePx, presetId) })

        tapPreset(text(R.string.preset_img_avatar))
        assertEquals(
            listOf(FileFormat.JPG, QualityPreset.HIGH, 512, 512, "1:1", null),
            with(draft) { listOf(targetFormat, quality, fixedWidthPx, fixedHeightPx, cropAspect, longestEdgePx) },
        )
    }

    @Test
    fun aPresetWhoseTargetTheFileCannotTakeGetsItsMessageAndLeavesTheDraft() {
        pickImage("photo.jpg", Bitmap.CompressFormat.JPEG)
        val before = draft

        // The original-quality preset makes a JPG, which a JPG has no conversion to.
        tapPreset(text(R.string.preset_img_original))

        waitForText(text(R.string.preset_target_not_applicable, "原图画质", "JPG", "JPG"))
        assertEquals(before, draft)
    }

    @Test
    fun anImportedFileWhosePresetHasABlankNameIsRefusedWithItsMessage() {
        val file = File(app.cacheDir, "blank.json").apply {
            writeText("""{"format":"ellezo.presets","version":1,"presets":[{"name":"  ","category":"IMAGE","targetFormat":"WEBP"}]}""")
        }
        val uri = Uri.parse("content://docs/blank.json")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val before = runBlocking { app.presetRepository.presets.first() }

        openSettingsRow(text(R.string.settings_import_presets))
        val picked = answer(uri)

        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)
        assertArrayEquals(arrayOf("application/json", "text/plain", "*/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        waitForText(text(R.string.preset_file_no_entries))
        assertEquals(before, runBlocking { app.presetRepository.presets.first() })
    }
}
