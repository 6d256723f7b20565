package app.ui.actions2

import kotlin.jvm.internal.E_2

object SharedStore {
    init {
        E_2.a(StoreOwner::class.java).c()
    }

    /**
     * Created on first access, not when the object loads.
     */
    val store: Lazy<*> = lazy(StoreInitializer(0))

    val defaults: StoreDefaults = StoreDefaults
}
