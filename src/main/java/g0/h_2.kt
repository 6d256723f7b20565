package g0

/** navigation-compose's ComposeNavigator.Destination under its compiled name, as NavTransitionProvider casts an entry's destination. */
typealias h_2 = androidx.navigation.compose.ComposeNavigator.Destination
