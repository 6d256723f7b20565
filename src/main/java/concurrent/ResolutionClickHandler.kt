package concurrent

/** kotlinx.coroutines' CoroutineScope under its compiled name. */
typealias ResolutionClickHandler = kotlinx.coroutines.CoroutineScope
