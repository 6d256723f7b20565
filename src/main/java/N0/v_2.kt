package N0

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

/** The navigation helpers that NavStateRestorer and NavTransitionProvider call by these names. */
object v_2 {
    /** A fresh controller state for [context], for a saved bundle to be read into. */
    fun K(context: Context): SavedNavController = SavedNavController(context)

    /** [destination] followed by the graphs that hold it, innermost first. */
    fun X(destination: NavDestination): Sequence<NavDestination> = destination.hierarchy
}

/** A controller's restored state: [a] its context, [b] its back-stack parts, [e] whether the deep link was handled. */
class SavedNavController(val a: Context) {
    val b = SavedBackStack()
    var e: Boolean = false
}

/** [d] the navigators' state, [e] the back stack, [l] saved back-stack ids by destination id, [m] saved states by id. */
class SavedBackStack {
    var d: Bundle? = null
    var e: Array<Bundle>? = null
    val l: MutableMap<Int, String?> = LinkedHashMap()
    val m: MutableMap<String, ArrayDeque<f0.e_2>> = LinkedHashMap()
}
