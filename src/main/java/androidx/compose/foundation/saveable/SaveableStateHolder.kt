package androidx.compose.foundation.saveable

/** The runtime's saveable state holder, under the package the copied lazy-layout lambda names. */
typealias SaveableStateHolder = androidx.compose.runtime.saveable.SaveableStateHolder
