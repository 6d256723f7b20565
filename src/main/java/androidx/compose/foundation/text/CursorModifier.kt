@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The legacy text field's cursor modifier as the copied item lambda (kind 1) calls it. The
 * library's own text fields draw their cursor; this copy hands [modifier] back unchanged.
 */
internal fun cursorModifier(
    brush: Brush,
    state: LegacyTextFieldState,
    value: TextFieldValue,
    offsetMapping: OffsetMapping,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
): Modifier = modifier
