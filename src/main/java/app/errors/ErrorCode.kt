package app.errors

/**
 * Why a conversion failed. The name is what a task stores in its errorCode column, so a stored
 * value reads back with valueOf.
 */
enum class ErrorCode {
    UNSUPPORTED_FORMAT,
    INVALID_FILE,
    PERMISSION_DENIED,
    INSUFFICIENT_STORAGE,
    CODEC_UNAVAILABLE,
    OUT_OF_MEMORY,
    PASSWORD_REQUIRED,
    WRONG_PASSWORD,
    NATIVE_ENGINE_FAILED,
    TASK_CANCELLED,
    INTERRUPTED,
    ARCHIVE_EXPANSION_LIMIT,
    UNKNOWN,
}
