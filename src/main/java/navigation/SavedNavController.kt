package navigation

import android.content.Context
import android.os.Bundle

/**
 * A navigation controller's restored state, as NavStateRestorer reads a saved bundle into it:
 * [context] its context, [state] its back-stack parts, [deepLinkHandled] whether the deep link was
 * handled.
 */
class SavedNavController(val context: Context) {
    val state = SavedBackStack()
    var deepLinkHandled: Boolean = false
}

/**
 * [navigatorState] the navigators' state, [backStack] the back stack, [backStackIds] saved
 * back-stack ids by destination id, [backStackStates] saved states by id.
 */
class SavedBackStack {
    var navigatorState: Bundle? = null
    var backStack: Array<Bundle>? = null
    val backStackIds: MutableMap<Int, String?> = LinkedHashMap()
    val backStackStates: MutableMap<String, ArrayDeque<SavedBackStackEntry>> = LinkedHashMap()
}

/** One saved back-stack entry, as its saved bundle. */
class SavedBackStackEntry(val state: Bundle)
