package navigation

import androidx.navigation.NavHostController

/** The navigation controller as the Java menu handlers hold it: [navigateTo] goes to a route, [popBackStack] back. */
class NavControllerState(val controller: NavHostController) {
    fun popBackStack(): Boolean = controller.popBackStack()

    companion object {
        @JvmStatic
        fun navigateTo(state: NavControllerState, route: String) = state.controller.navigate(route)
    }
}
