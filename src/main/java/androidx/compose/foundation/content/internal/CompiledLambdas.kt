package androidx.compose.foundation.content.internal

import androidx.compose.ui.draganddrop.DragAndDropEvent

/** The receive-content drop target's start check under its file class's name (which Kotlin does not see): every drag is taken. */
typealias ReceiveContentDragAndDropNode_androidKt = ReceiveContentDragAndDropLambdas

object ReceiveContentDragAndDropLambdas {
    fun shouldStartDragAndDrop(event: DragAndDropEvent): Boolean = true
}
