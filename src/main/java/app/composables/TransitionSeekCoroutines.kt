package app.composables

import androidx.compose.animation.core.SeekableTransitionState
import androidx.navigation.NavBackStackEntry

/** The seek as a compiled lambda builds it from a transition state it knows only as SeekableTransitionState<*>. */
@Suppress("UNCHECKED_CAST")
fun TransitionSeekCoroutine(targetFraction: Float, transitionState: SeekableTransitionState<*>, targetEntry: NavBackStackEntry, continuation: Any?) =
    TransitionSeekCoroutine(targetFraction, transitionState as SeekableTransitionState<NavBackStackEntry>, targetEntry, continuation)
