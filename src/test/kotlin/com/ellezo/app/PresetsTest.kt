package com.ellezo.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Presets as a user meets them from MainActivity: the seeded ones on the convert screen's
 * strip apply to the draft or say why they can't; the custom ones go to a file from settings and
 * come back from one.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PresetsTest : AppActivityTest() {
    private val draft get() = viewModel.settings.convertDraft.value!!

    /** Waits for the snackbar's [message] and for it to go, so that it covers no row that is tapped next. */
    private fun waitForMessage(message: String) {
        waitForText(message)
        compose.mainClock.advanceTimeBy(10_000)
        waitForNoText(message)
    }

    private fun image(file: File, format: Bitmap.CompressFormat) {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(format, 90, it) }
    }

    /** An image of [format] served at content://docs/<name>, picked on the convert screen. */
    private fun pickImage(name: String, format: Bitmap.CompressFormat) {
        openConvertAndPick(served(file(name).apply { image(this, format) }))
        waitForText(name)
        // The strip shows once the stored presets have come.
        compose.waitUntil(20_000) { viewModel.settings.presets.value.isNotEmpty() }
    }

    /** Taps the strip's chip [label], the form and the strip scrolled to it. */
    private fun tapPreset(label: String) {
        show(hasText(text(R.string.preset_strip_title)))
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    private fun openSettingsRow(label: String) {
        compose.onNodeWithText(text(R.string.settings)).performClick()
        clickInList(label)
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
    fun aPresetTappedOnTheBatchScreenAppliesToEveryFileOrSaysWhichItDoesNotFit() {
        val files = listOf("a.png" to Bitmap.CompressFormat.PNG, "b.jpg" to Bitmap.CompressFormat.JPEG).map { (name, format) ->
            Uri.fromFile(file(name).apply { image(this, format) })
        }
        answer(openBatchPicker(), picked(files))
        compose.waitUntil(20_000) { viewModel.settings.presets.value.isNotEmpty() }
        val batch = { viewModel.settings.batchSink.value!! }

        tapPreset(text(R.string.preset_img_web))
        assertEquals(listOf(FileFormat.WEBP, 1920, "img_web"), with(batch()) { listOf(targetFormat, longestEdgePx, presetId) })

        // A JPG among the files has no conversion to the original-quality preset's JPG.
        val before = batch()
        tapPreset(text(R.string.preset_img_original))
        waitForText(text(R.string.preset_not_applicable_batch, "原图画质"))
        assertEquals(before, batch())
    }

    @Test
    fun mineSavedFromTheDraftExportedDeletedAndImportedIsBack() {
        pickImage("photo.png", Bitmap.CompressFormat.PNG)
        clickInList(text(R.string.quality_small))

        // Saved under its name from the form's current settings.
        clickInList(text(R.string.action_preset_save))
        compose.onNode(hasSetTextAction()).performTextInput("Mine")
        compose.onNodeWithText(text(R.string.save_changes)).performClick()
        waitForMessage(text(R.string.preset_saved, "Mine"))
        val saved = runBlocking { app.presetRepository.getUserPresets() }.single()
        assertEquals(
            listOf("Mine", FileCategory.IMAGE, FileFormat.JPG, QualityPreset.SMALL),
            with(saved) { listOf(name, category, targetFormat, quality) },
        )
        assertEquals(saved.id, draft.presetId)

        // Exported from settings into the file save-as returns.
        val exported = File(app.filesDir, "ellezo-presets.json")
        val document = document(exported)
        openSettingsRow(text(R.string.settings_export_presets))
        val saveAs = answer(document)
        assertEquals(listOf(Intent.ACTION_CREATE_DOCUMENT, "application/json", "ellezo-presets.json"), listOf(saveAs.action, saveAs.type, saveAs.getStringExtra(Intent.EXTRA_TITLE)))
        waitForMessage(text(R.string.presets_exported_done, 1))
        assertEquals(listOf("Mine"), JSONObject(exported.readText()).getJSONArray("presets").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } })

        // Gone from the store, then back from the file with the same settings.
        app.database.openHelper.writableDatabase.execSQL("DELETE FROM conversion_presets WHERE isBuiltIn = 0")
        assertEquals(emptyList<Any>(), runBlocking { app.presetRepository.getUserPresets() })
        clickInList(text(R.string.settings_import_presets))
        answer(document)
        waitForText(text(R.string.presets_imported_done, 1))
        val back = runBlocking { app.presetRepository.getUserPresets() }.single()
        assertEquals(saved.copy(id = back.id, createdAt = back.createdAt), back)
    }

    @Test
    fun anImportedFileWhosePresetHasABlankNameIsRefusedWithItsMessage() {
        val uri = served(file("blank.json").apply {
            writeText("""{"format":"ellezo.presets","version":1,"presets":[{"name":"  ","category":"IMAGE","targetFormat":"WEBP"}]}""")
        })
        val before = runBlocking { app.presetRepository.presets.first() }

        openSettingsRow(text(R.string.settings_import_presets))
        val picked = answer(uri)

        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picked.action)
        assertArrayEquals(arrayOf("application/json", "text/plain", "*/*"), picked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        waitForText(text(R.string.preset_file_no_entries))
        assertEquals(before, runBlocking { app.presetRepository.presets.first() })
    }
}
