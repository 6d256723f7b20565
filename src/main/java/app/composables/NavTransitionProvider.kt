package app.composables

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator

/**
 * Picks the exit ([kind] 0) or enter (any other kind) transition of a destination.
 * [popTransition] is used when the navigator's flag or [popPending] is set, [transition] otherwise.
 */
class NavTransitionProvider(
    private val kind: Int,
    private val navigator: navigation.NavigatorPopState,
    private val popTransition: (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?,
    private val transition: (AnimatedContentTransitionScope<NavBackStackEntry>) -> Any?,
    private val popPending: MutableState<Boolean>
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val anim = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            // Exit looks at the entry being left; the enter branch looks at the entry being
            // entered.
            val destination = anim.initialState.destination as ComposeNavigator.Destination
            // The regular transition is used only when both the navigator flag and popPending are
            // false; either one set selects the pop transition.
            if (!(navigator.isPop.value as Boolean) && !popPending.value) {
                for (parent in destination.hierarchy) {
                    // Parent destinations are walked but contribute no transition.
                }
                // The supplied lambdas must return an ExitTransition here and an EnterTransition
                // in the enter branch, or the cast throws.
                transition(anim) as ExitTransition
            } else {
                for (parent in destination.hierarchy) {
                    // Parent destinations are walked but contribute no transition.
                }
                popTransition(anim) as ExitTransition
            }
        }
        else -> {
            val anim = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            val destination = anim.targetState.destination as ComposeNavigator.Destination
            if (!(navigator.isPop.value as Boolean) && !popPending.value) {
                for (parent in destination.hierarchy) {
                    // Parent destinations are walked but contribute no transition.
                }
                transition(anim) as EnterTransition
            } else {
                for (parent in destination.hierarchy) {
                    // Parent destinations are walked but contribute no transition.
                }
                popTransition(anim) as EnterTransition
            }
        }
    }
}
