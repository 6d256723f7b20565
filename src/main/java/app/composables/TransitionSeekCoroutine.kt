package app.composables

import androidx.compose.animation.core.SeekableTransitionState
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.CoroutineScope

/**
 * Seeks [transitionState] to a positive [targetFraction], or snaps it to [targetEntry]
 * when the fraction is zero. [continuation] is the compiled lambda's slot.
 */
class TransitionSeekCoroutine(
    private val targetFraction: Float,
    private val transitionState: SeekableTransitionState<NavBackStackEntry>,
    private val targetEntry: NavBackStackEntry,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A positive fraction seeks, exactly zero snaps to [targetEntry], and a negative fraction
        // does neither.
        if (targetFraction > 0f) {
            transitionState.seekTo(targetFraction)
        }
        if (targetFraction == 0f) {
            transitionState.snapTo(targetEntry)
        }
    }
}
