package logging

/** How much the app writes to its log, from everything ([DEBUG]) to failures only ([ERROR]). */
enum class LogLevel { DEBUG, INFO, WARN, ERROR }
