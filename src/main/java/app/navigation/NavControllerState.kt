package app.navigation

import androidx.navigation.NavController

/** The screens' navigation calls: each goes to a route of the nav graph. */
object NavControllerState {
    @JvmStatic
    fun navigate(nav: NavController, route: String) = nav.navigate(route)
}
