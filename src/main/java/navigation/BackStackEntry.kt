package navigation

/** Navigation's back stack entry under its compiled name. */
typealias BackStackEntry = androidx.navigation.NavBackStackEntry
