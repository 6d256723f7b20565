package navigation

import androidx.compose.runtime.State

/**
 * navigation-compose's ComposeNavigator as the NavHost copies read it: [isPop] is its pop flag, set
 * while a pop is under way (the library keeps it internal).
 */
class NavigatorPopState(val isPop: State<Boolean>)
