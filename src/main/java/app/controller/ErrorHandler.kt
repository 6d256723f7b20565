package app.controller

/** Receives the failure a [app.ui.compose.ComposeDestination] of kind 0 is invoked with. */
fun interface ErrorHandler {
    operator fun invoke(error: Throwable)
}
