package app.ui.actions2

/** The owner type SharedStore names when it loads. */
class StoreOwner

/** SharedStore's lazy value: kind 0 is a fresh owner. */
class StoreInitializer(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = StoreOwner()
}

/** SharedStore's defaults. */
object StoreDefaults
