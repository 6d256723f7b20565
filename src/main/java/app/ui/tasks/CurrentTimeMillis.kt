/*
 * Gives the current wall-clock time in milliseconds as a plain function value.
 */
package app.ui.tasks

internal object CurrentTimeMillis : () -> Long {
    override operator fun invoke(): Long = System.currentTimeMillis()
}
