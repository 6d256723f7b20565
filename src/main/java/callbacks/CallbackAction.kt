package callbacks

import app.actions.ActionRequest
import app.tools.ToolItem

/**
 * A click that hands [value] to [callback]. Kind 14 (a tool of the file sheet) hands on the
 * request to start the tool's kind; the other kinds hand on the value as it is.
 */
class CallbackAction(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
    private val value: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> callback(ActionRequest((value as ToolItem).kind))
            else -> callback(value)
        }
    }
}
