package app.composables

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState

/**
 * The dialog navigator as its host's disposal reads it: [entryStore] is its navigator state, where
 * releasing an entry completes that entry's transition (NavigatorState.markTransitionComplete).
 */
class PageHost(private val state: NavigatorState) {
    fun entryStore(): EntryStore = EntryStore(state::markTransitionComplete)
}

/** Releases a dialog's back-stack entry once its dialog has left the composition. */
fun interface EntryStore {
    fun release(entry: NavBackStackEntry)
}
