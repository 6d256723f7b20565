package planning

import app.convert.StreamInfo
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

/**
 * One conversion to plan: the pair, the input's size and probed streams ([tagged], null when not
 * probed), the chosen quality and resolution, whether the input is held in memory, the memory
 * budget and the device's codec support.
 */
data class PlanRequest(
    val sourceFormat: FileFormat,
    val targetFormat: FileFormat,
    val inputBytes: Long,
    val tagged: StreamInfo?,
    val quality: QualityPreset,
    val resolution: ResolutionPreset,
    val inputBuffered: Boolean,
    val budget: MemoryBudget,
    val read: CodecCapabilities,
)
