/*
 * Holds a store built lazily on its first access, alongside shared defaults.
 */
package app.ui.actions2

object SharedStore {
    init {
        StoreOwner::class.simpleName
    }

    val store: Lazy<*> = lazy(StoreInitializer(0))

    val defaults: StoreDefaults = StoreDefaults
}
