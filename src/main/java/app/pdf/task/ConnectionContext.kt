/*
 * Coroutine context element that carries a pooled connection under a key the caller supplies.
 */
package app.pdf.task

import androidx.room.PooledConnection
import kotlin.coroutines.CoroutineContext

class ConnectionContext(
    override val key: CoroutineContext.Key<*>,
    val connectionWrapper: PooledConnection
) : CoroutineContext.Element {
}
