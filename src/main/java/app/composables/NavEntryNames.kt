package app.composables

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

/** A back-stack entry's id under the compiled name the NavHost copies read it by. */
internal val NavBackStackEntry.k: String get() = id

/** A back-stack entry's destination under the compiled name NavTransitionProvider reads it by. */
internal val NavBackStackEntry.g: NavDestination get() = destination
