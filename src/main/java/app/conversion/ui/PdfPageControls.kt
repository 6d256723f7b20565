package app.conversion.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import functions.ClickAction
import functions.ComposableAction

/** A page chip's number, white on the accent when [selected]. */
@Composable
fun PageChipContent(page: Int, selected: Boolean) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("$page", color = if (selected) theme.AppColors.Surface else theme.AppColors.textColor, fontWeight = FontWeight.Medium)
    }
}

/** A page row's move-up button: hands [onMove] the row at [index] and the place above it. */
@Suppress("unused")
class MoveUpClick(private val index: Int, private val kind: Int, private val onMove: ComposableAction) : ClickAction {
    override fun invoke(): Any? = onMove.invoke(index, index - 1)
}

/** A page row's move-down button: hands [onMove] the row at [index] and the place below it, while there is one in [draft]. */
class MoveDownClick(private val onMove: ComposableAction, private val index: Int, private val draft: PdfPageManagerDraft) : ClickAction {
    override fun invoke(): Any? = if (index < draft.pages.lastIndex) onMove.invoke(index, index + 1) else Unit
}
