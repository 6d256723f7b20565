package actions

import androidx.compose.runtime.State
import app.conversion.ui.PdfPageManagerDraft

/** A page manager button: hands the draft and the selected page ids to [handler]. */
class PageManagerAction(
    private val handler: (Any?, Any?) -> Any?,
    private val selection: State<Set<*>>,
    private val draft: PdfPageManagerDraft,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        handler(draft, selection.value)
    }
}
