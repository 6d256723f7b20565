/*
 * Checks PresetRepository against a Room database: seeding built-in presets, saving a user preset,
 * and exporting and importing presets as JSON. Seeding fills the table from BuiltinPresets only
 * while it is empty, so a user preset saved first stops it. Saving assigns an id starting with
 * custom_ and a creation time, which the tests copy back in before comparing whole presets. Import
 * reads the document made by buildPresetsJson, drops entries it can't use and fills defaults for
 * missing fields. It fails as a whole on a wrong format tag, a wrong version or text that is not
 * JSON.
 */
package app.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.preset.BuiltinPresets
import app.preset.Preset
import app.util2.buildPresetsJson
import com.ellezo.app.data.local.ElleZoDatabase
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresetRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val database = Room.databaseBuilder(context, ElleZoDatabase::class.java, "ellezo.db").build()
    private val repository = PresetRepository(database.presetDao())

    @After
    fun close() = database.close()

    /**
     * The id and createdAt given here are replaced by savePreset, so comparisons copy the saved
     * values into this preset first.
     */
    private val webp = Preset(
        "", FileCategory.IMAGE, "博客配图", "WEBP 1600", FileFormat.WEBP, QualityPreset.SMALL,
        ResolutionPreset.ORIGINAL, stripMetadata = true, longestEdgePx = 1600, cropAspect = "16:9",
    )

    @Test
    fun builtinsAreSeededOnlyIntoAnEmptyTable() = runBlocking {
        repository.seedBuiltinPresets()
        val seeded = repository.presets.first()
        assertEquals(BuiltinPresets.all.map { it.id }, seeded.map { it.id })
        // Every seeded row is marked built in and stamped with a positive creation time.
        assertTrue(seeded.all { it.isBuiltIn && it.createdAt > 0 })

        // The second call finds a non-empty table and adds nothing, and no seeded row counts as a
        // user preset.
        repository.seedBuiltinPresets()
        assertEquals(BuiltinPresets.all.size, repository.presets.first().size)
        assertEquals(emptyList<Preset>(), repository.getUserPresets())
    }

    @Test
    fun aUserPresetSkipsSeedingAndReadsBack() = runBlocking {
        val saved = repository.savePreset(webp)
        // Seeding after the save finds a row already there, so the user preset stays the only one.
        repository.seedBuiltinPresets()

        assertTrue(saved.id.startsWith("custom_"))
        assertEquals(saved, webp.copy(id = saved.id, createdAt = saved.createdAt))
        assertEquals(listOf(saved), repository.presets.first())
        assertEquals(listOf(saved), repository.getUserPresets())
    }

    @Test
    fun exportedPresetsImportAgainAndBadEntriesAreDropped() = runBlocking {
        repository.seedBuiltinPresets()
        val original = repository.savePreset(webp)
        val exported = JSONObject(buildPresetsJson(repository.presets.first()))
        val entries = exported.getJSONArray("presets")
        // The table holds the built-ins and one user preset, yet the export has one entry, so
        // built-in presets are left out.
        assertEquals(1, entries.length())
        val entry = entries.getJSONObject(0).toString()
        // Three copies each break one field: a blank name, an unknown category and an unknown
        // target format. The fourth entry gives only name, category, targetFormat and an empty
        // cropAspect.
        entries.put(JSONObject(entry).put("name", "  "))
        entries.put(JSONObject(entry).put("category", "GEOSPATIAL"))
        entries.put(JSONObject(entry).put("targetFormat", "UNKNOWN"))
        entries.put(JSONObject().put("name", "缺省").put("category", "AUDIO").put("targetFormat", "MP3").put("cropAspect", ""))

        // Of the five entries, the untouched copy and the minimal one import, giving 2. The three
        // broken ones are dropped without failing the import.
        assertEquals(2, repository.importPresets(exported.toString()).getOrThrow().importedCount)
        // The original preset is filtered out so that only imported rows remain. The import gives
        // its copy a fresh custom_ id rather than the exported one.
        val imported = repository.getUserPresets().filter { it.id != original.id }.associateBy { it.name }
        assertEquals(setOf("博客配图", "缺省"), imported.keys)
        val copy = imported.getValue("博客配图")
        assertTrue(copy.id.startsWith("custom_"))
        assertEquals(webp.copy(id = copy.id, createdAt = copy.createdAt), copy)
        val defaults = imported.getValue("缺省")
        // Missing quality and resolution become BALANCED and ORIGINAL, an empty cropAspect becomes
        // free, and a missing longestEdgePx stays null.
        assertEquals(
            listOf(QualityPreset.BALANCED, ResolutionPreset.ORIGINAL, "free", null),
            listOf(defaults.quality, defaults.resolution, defaults.cropAspect, defaults.longestEdgePx),
        )
    }

    @Test
    fun aFileOfAnotherFormatOrVersionImportsNothing() = runBlocking {
        // Both documents carry an empty presets array, so their failure comes from the format tag
        // and the version alone. The accepted pair is ellezo.presets with version 1.
        val wrongFormat = JSONObject().put("format", "other.presets").put("version", 1).put("presets", JSONArray())
        val wrongVersion = JSONObject().put("format", "ellezo.presets").put("version", 2).put("presets", JSONArray())

        assertTrue(repository.importPresets(wrongFormat.toString()).isFailure)
        assertTrue(repository.importPresets(wrongVersion.toString()).isFailure)
        assertTrue(repository.importPresets("not json").isFailure)
        // None of the three failed imports wrote a row.
        assertEquals(0, database.presetDao().count())
    }
}
