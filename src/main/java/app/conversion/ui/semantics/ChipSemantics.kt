package app.conversion.ui.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

/** A chip or link read as one button: [contentDescription], and whether it is chosen when [selected] is given. */
fun Modifier.actionSemantics(contentDescription: String, selected: Boolean? = null): Modifier =
    semantics(mergeDescendants = true) {
        role = Role.Button
        this.contentDescription = contentDescription
        if (selected != null) this.selected = selected
    }
