package app.pdf.task

import kotlin.coroutines.CoroutineContext

/**
 * The key is supplied by the caller, so lookup depends on it.
 */
class ConnectionContext(
    override val key: CoroutineContext.Key<*>,
    val connectionWrapper: ConnectionWrapper
) : CoroutineContext.Element {
}
