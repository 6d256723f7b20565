package keys

import app.picker.SelectedDocument

/** Lazy-list key of a document row: the document's URI as text, so each picked file keeps its own row state. */
class KeyLambdas(val kind: Int) : (Any?) -> Any {
    override fun invoke(document: Any?): Any = (document as SelectedDocument).uri.toString()
}
