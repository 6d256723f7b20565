package planning

import app.convert.ContainerMode
import engine.EngineInfo

/** The result of planConversion: [Ready] to run, or [Rejected] with the reason. */
sealed interface ConversionPlan

data class Ready(val plan: PlannedConversion) : ConversionPlan

data class Rejected(val reason: RejectReason) : ConversionPlan

/** An engine choice with how it runs and the memory it needs. */
data class PlannedConversion(
    val primary: EngineInfo,
    val fallback: EngineInfo?,
    val containerMode: ContainerMode?,
    val streamCopy: Boolean,
    val executionMode: ExecutionMode,
    val requiredBytes: Long,
    val note: String,
)

/** Why a conversion cannot be planned. */
sealed interface RejectReason

data class UnsupportedPair(val source: String, val target: String) : RejectReason

data class InsufficientMemory(val requiredBytes: Long, val availableBytes: Long) : RejectReason

/** The engines that could do the conversion, none of which is available. */
data class EngineCandidates(val engines: List<EngineInfo>) : RejectReason
