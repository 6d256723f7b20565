package f0

import androidx.navigation.NavHostController

/** The compiled name of the navigation controller as the Java click handlers hold it: [b] pops, [c] navigates. */
class s(val controller: NavHostController) {
    fun b(): Boolean = controller.popBackStack()

    companion object {
        @JvmStatic
        fun c(nav: s, route: String) = nav.controller.navigate(route)
    }
}
