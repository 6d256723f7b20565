package app.ui.compose

/** The list items of the tool screens are the composable kinds of [ComposeDestination]. */
typealias ScreenItemContent = ComposeDestination
