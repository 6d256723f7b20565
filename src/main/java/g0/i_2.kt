package g0

import androidx.compose.runtime.State

/**
 * navigation-compose's ComposeNavigator as the NavHost copies read it: [c] is its pop flag, set
 * while a pop is under way (isPop, which the library keeps internal).
 */
class i_2(val c: State<Boolean>)
