package planning

import app.convert.ContainerMode
import engine.EngineInfo

/** The engine picked for a pair, its fallback, the media mode (null outside audio/video) and why. */
data class EngineChoice(
    val primary: EngineInfo,
    val fallback: EngineInfo?,
    val containerMode: ContainerMode?,
    val streamCopy: Boolean,
    val note: String,
)

/** No engine of [reason]'s candidates can run on this device. */
data class NoEngine(val reason: EngineCandidates)
