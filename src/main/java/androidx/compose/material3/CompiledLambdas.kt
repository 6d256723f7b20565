package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.compose.invokeComposable

/*
 * Text, TextButton and RadioButton as compiled code calls them through their file classes (TextKt,
 * ButtonKt, RadioButtonKt), which Kotlin does not see: each name stands for an object with just the
 * calls made. The last int is the compiled default mask: a parameter whose bit is set takes its
 * default, whatever stands in its place (a bare 0 or 0L for a Color, TextUnit or TextOverflow, so
 * those parameters take Any).
 */

typealias TextKt = TextCalls
typealias ButtonKt = ButtonCalls
typealias RadioButtonKt = RadioButtonCalls

private fun Int.given(bit: Int) = this and (1 shl bit) == 0

object TextCalls {
    fun Text(
        text: String, modifier: Modifier?, color: Any, autoSize: TextAutoSize?, fontSize: Any, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?,
        textAlign: TextAlign?, lineHeight: Any, overflow: Any, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = composer.invokeComposable {
        Text(
            text,
            modifier = if (default.given(1)) modifier!! else Modifier,
            color = if (default.given(2)) color as Color else Color.Unspecified,
            autoSize = autoSize,
            fontSize = if (default.given(4)) fontSize as TextUnit else TextUnit.Unspecified,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = if (default.given(8)) letterSpacing as TextUnit else TextUnit.Unspecified,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = if (default.given(11)) lineHeight as TextUnit else TextUnit.Unspecified,
            overflow = if (default.given(12)) overflow as TextOverflow else TextOverflow.Clip,
            softWrap = if (default.given(13)) softWrap else true,
            maxLines = if (default.given(14)) maxLines else Int.MAX_VALUE,
            minLines = if (default.given(15)) minLines else 1,
            onTextLayout = onTextLayout,
            style = if (default.given(17)) style!! else LocalTextStyle.current,
        )
    }
}

object ButtonCalls {
    fun TextButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: @Composable RowScope.() -> Unit,
        composer: Composer, changed: Int, default: Int,
    ) = composer.invokeComposable {
        TextButton(
            onClick,
            modifier = if (default.given(1)) modifier!! else Modifier,
            enabled = if (default.given(2)) enabled else true,
            shape = if (default.given(3)) shape!! else ButtonDefaults.textShape,
            colors = if (default.given(4)) colors!! else ButtonDefaults.textButtonColors(),
            elevation = elevation,
            border = border,
            contentPadding = if (default.given(7)) contentPadding!! else ButtonDefaults.TextButtonContentPadding,
            interactionSource = interactionSource,
            content = content,
        )
    }
}

object RadioButtonCalls {
    fun RadioButton(
        selected: Boolean, onClick: (() -> Unit)?, modifier: Modifier?, enabled: Boolean, colors: RadioButtonColors?,
        interactionSource: MutableInteractionSource?, composer: Composer, changed: Int, default: Int,
    ) = composer.invokeComposable {
        RadioButton(
            selected,
            onClick,
            modifier = if (default.given(2)) modifier!! else Modifier,
            enabled = if (default.given(3)) enabled else true,
            colors = if (default.given(4)) colors!! else RadioButtonDefaults.colors(),
            interactionSource = interactionSource,
        )
    }
}
