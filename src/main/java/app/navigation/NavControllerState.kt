package app.navigation

import androidx.navigation.NavController

/** The screens' navigation calls: each goes to a route of the nav graph. */
object NavControllerState {
    @JvmStatic
    fun navigate(nav: NavController, route: String) = nav.navigate(route)

    /**
     * Goes back to [route] from a screen opened on top of it: the entries above it (and it) leave
     * the back stack before it is shown again, so a tool screen left this way is not returned to.
     */
    @JvmStatic
    fun navigateTo(nav: NavController, route: String) = nav.navigate(route) {
        popUpTo(route) { inclusive = true }
        launchSingleTop = true
    }
}
