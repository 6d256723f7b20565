package app.ui.common

import androidx.compose.runtime.Composable

/** A composable function of two arguments. */
typealias ComposableAction = @Composable (Any?, Any?) -> Any
