/*
 * Adds merged button semantics to a modifier, so accessibility services treat the element and its
 * children as one labelled button.
 */
package app.conversion.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

fun Modifier.actionSemantics(label: String, value: String? = null, enabled: Boolean? = null): Modifier =
    semantics(mergeDescendants = true) {
        role = Role.Button
        // With a value this reads "label, value", otherwise just the label.
        contentDescription = value?.let { "$label, $it" } ?: label
        if (enabled == false) disabled()
    }
