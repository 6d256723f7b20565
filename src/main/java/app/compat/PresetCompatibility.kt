package app.compat

import app.preset.Preset
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat

/** Which presets fit a set of files. */
object PresetCompatibility {
    /** The presets of [category] whose target every one of [formats] converts to. */
    fun compatiblePresets(formats: List<FileFormat>, category: FileCategory?, presets: List<Preset>): List<Preset> =
        presets.filter { preset ->
            preset.category == category && formats.all { ConversionGraph.canConvert(it, preset.targetFormat) }
        }
}
