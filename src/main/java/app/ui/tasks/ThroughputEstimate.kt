/*
 * Pairs an optional transfer rate with a remaining-time estimate, and EMPTY means that neither is
 * known.
 */
package app.ui.tasks

internal data class ThroughputEstimate(
    val bytesPerSecond: Long?,
    val remainingMillis: Long?,
) {
    companion object {
        val EMPTY = ThroughputEstimate(bytesPerSecond = null, remainingMillis = null)
    }
}
