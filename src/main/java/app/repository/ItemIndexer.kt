package app.repository

import com.ellezo.app.domain.model.ConversionTask

/** Lazy-list key of a task row: the task's id, so each task keeps its own row state. [kind] only tells the list it serves apart. */
class ItemIndexer(val kind: Int) : (Any?) -> Any {
    override fun invoke(task: Any?): Any = (task as ConversionTask).id
}
