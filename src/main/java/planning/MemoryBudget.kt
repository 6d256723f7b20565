package planning

/** The memory a conversion may use, in bytes. */
data class MemoryBudget(val availableBytes: Long)
