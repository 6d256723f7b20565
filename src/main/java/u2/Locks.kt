// The members of kotlinx.coroutines' internal mutex and semaphore that the cancellation handlers of
// ComposeDestination kinds 1 and 2 call; the library's own classes are not public.
package u2

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A lock with an owner: [m] updates [owner], [j] unlocks for an owner. */
abstract class c_2 {
    @Volatile
    @JvmField
    var owner: Any? = null

    abstract fun j(owner: Any?)

    companion object {
        val m: AtomicReferenceFieldUpdater<c_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(c_2::class.java, Any::class.java, "owner")
    }
}

/** The continuation waiting on a [c_2]. */
abstract class b_2

/** A semaphore: [b] releases one permit. */
abstract class g_2 {
    abstract fun b()
}
