package app.conversion.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** One bottom-bar destination: its route, the string id of its label and its icon. */
data class NavItem(@JvmField val route: String, @JvmField val labelId: Int, @JvmField val icon: ImageVector)
