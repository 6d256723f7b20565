// The members of kotlinx.coroutines' internal mutex that the cancellation handler of
// ComposeDestination kind 1 calls; the library's own mutex class and its owner field are not public.
package concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A lock with an owner: [ownerUpdater] updates [owner], [unlock] unlocks for an owner. */
abstract class MutexWithOwner {
    @Volatile
    @JvmField
    var owner: Any? = null

    abstract fun unlock(owner: Any?)

    companion object {
        val ownerUpdater: AtomicReferenceFieldUpdater<MutexWithOwner, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(MutexWithOwner::class.java, Any::class.java, "owner")
    }
}
