package app.composables

import androidx.navigation.NavBackStackEntry

/** A back-stack entry's id under the compiled name the NavHost copies read it by. */
internal val NavBackStackEntry.k: String get() = id
