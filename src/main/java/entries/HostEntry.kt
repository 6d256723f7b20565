package entries

/** navigation's NavBackStackEntry under the name the dialog host's disposal takes it by. */
typealias HostEntry = androidx.navigation.NavBackStackEntry
