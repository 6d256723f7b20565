package app.ui.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** The scope of a running conversion: a CoroutineScope whose isActive Java code can call. */
interface ConversionScope : CoroutineScope {
    fun isActive(): Boolean = coroutineContext.isActive
}
