package ui.pdf

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import app.ui.compose.asComposable

/**
 * material3's Text(String, ...) under the compiled name PdfScreenLambda calls it by (material3's
 * TextKt, which Kotlin does not see): every parameter in order, then the composer, the change
 * flags and the defaults mask, whose set bits leave a parameter at Text's default. Colours and
 * sizes come as Color / TextUnit, or as the 0L the compiled call leaves for a default; the
 * overflow stays at its default (no caller sets it).
 */
object TextCalls {
    @Suppress("UNUSED_PARAMETER")
    fun Text_Nvy7gAk(
        text: String, modifier: Modifier?, color: Any, autoSize: TextAutoSize?, fontSize: Any, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?,
        textAlign: TextAlign?, lineHeight: Any, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        fun unit(value: Any, bit: Int) = if (given(bit)) value as TextUnit else TextUnit.Unspecified
        val content: @Composable () -> Unit = {
            Text(
                text,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                color = if (given(2)) color as Color else Color.Unspecified,
                autoSize = autoSize.takeIf { given(3) },
                fontSize = unit(fontSize, 4),
                fontStyle = fontStyle.takeIf { given(5) },
                fontWeight = fontWeight.takeIf { given(6) },
                fontFamily = fontFamily.takeIf { given(7) },
                letterSpacing = unit(letterSpacing, 8),
                textDecoration = textDecoration.takeIf { given(9) },
                textAlign = textAlign.takeIf { given(10) },
                lineHeight = unit(lineHeight, 11),
                softWrap = if (given(13)) softWrap else true,
                maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
                minLines = if (given(15)) minLines else 1,
                onTextLayout = onTextLayout.takeIf { given(16) },
                style = if (given(17) && style != null) style else LocalTextStyle.current,
            )
        }
        content.asComposable<(Composer, Int) -> Unit>()(composer, 0)
    }
}
