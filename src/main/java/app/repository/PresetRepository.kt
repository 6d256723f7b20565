/*
 * Stores presets through the preset DAO: a flow maps its rows to domain presets, a JSON pack
 * import decodes and saves presets, and built-ins are seeded only into an empty table. Saving
 * gives a blank id a random one and a non-positive createdAt the current time.
 */
package app.repository

import app.preset.BuiltinPresets
import app.preset.Preset
import app.preset.PresetPack
import app.util2.presetFromJson
import com.ellezo.app.data.local.PresetDao
import com.ellezo.app.data.local.toDomain
import com.ellezo.app.data.local.toEntity
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class PresetRepository(private val dao: PresetDao) {
    val presets = WrappedFlow<List<Preset>>(dao.getAllPresetsFlow(), 3)

    suspend fun getUserPresets(): List<Preset> =
        dao.getAll().map { it.toDomain() }.filter { !it.isBuiltIn }

    suspend fun importPresets(raw: String): Result<ImportResult> {
        val pack = runCatching {
            val root = JSONObject(raw)
            require(root.optString("format") == "ellezo.presets") { "不是 ElleZo 预设文件" }
            val version = root.optInt("version", 1)
            require(version in 1..1) { "不支持的预设文件版本 $version" }
            val arr = root.optJSONArray("presets") ?: JSONArray()
            val decoded = buildList {
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    presetFromJson(o)?.let { add(it) }
                }
            }
            PresetPack(version, decoded)
        }.getOrElse { return Result.failure(it) }
        var n = 0
        pack.presets.forEach { p ->
            savePreset(p.copy(id = "", createdAt = 0L))
            n++
        }
        return Result.success(ImportResult(n))
    }

    suspend fun savePreset(preset: Preset): Preset {
        val id = preset.id.ifBlank { "custom_${UUID.randomUUID()}" }
        val p = preset.copy(id = id, createdAt = if (preset.createdAt > 0) preset.createdAt else System.currentTimeMillis())
        dao.insertOrUpdate(p.toEntity())
        return p
    }

    suspend fun seedBuiltinPresets() {
        if (dao.count() > 0) return
        val now = System.currentTimeMillis()
        // Adding the index keeps createdAt distinct: three built-ins get now, now+1 and now+2.
        dao.insertAll(BuiltinPresets.all.mapIndexed { i, p -> p.copy(createdAt = now + i).toEntity() })
    }
}

data class ImportResult(val importedCount: Int)
