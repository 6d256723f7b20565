package app.conversion.ui

/** The batch screen's state while its draft is configured. */
typealias BatchProgressEvent = Configuring

/** The batch screen's state while its job runs. */
typealias BatchJobEvent = ScreenState.Running
