package f0

/** The compiled name of navigation's NavBackStackEntry, as the NavHost copies take it. */
typealias d_2 = androidx.navigation.NavBackStackEntry
