package planning

/** Whether a planned conversion may run beside others or must run alone. */
enum class ExecutionMode { SERIAL, PARALLEL }
