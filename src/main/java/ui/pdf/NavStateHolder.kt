package ui.pdf

/** lifecycle-runtime-compose's LifecycleStartStopEffectScope, the receiver StateObserver hands to a start block. */
typealias NavStateHolder = androidx.lifecycle.compose.LifecycleStartStopEffectScope
