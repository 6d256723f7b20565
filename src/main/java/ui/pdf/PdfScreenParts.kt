package ui.pdf

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.conversion.ui.ConversionScreen
import app.conversion.ui.FeatureItems
import app.conversion.ui.IconItemContent
import app.conversion.ui.PreviewComposables
import app.ui.compose.asComposable
import app.ui.compose.invokeComposable
import functions.ClickAction
import functions.ValueCallback
import theme.AppColors

/*
 * The composables of the PDF screens that PdfScreenLambda kinds 11 to 13 restart, with the
 * caller's composer and change flags. Nothing in this edition builds those kinds; each draws what
 * its arguments give.
 */

/**
 * A PDF screen's back button ([onClick]). [onFirst] and [onSecond] go unused; they fill the slots
 * the restart lambda hands them in.
 */
@Suppress("UNUSED_PARAMETER")
fun FeatureItems.actionItem(onClick: ClickAction, onFirst: ValueCallback, onSecond: ValueCallback, composer: Composer, changed: Int) =
    composer.invokeComposable { IconItemContent(13) { onClick() }() }

/** A title with a subtitle and a detail line under it. */
@Suppress("UNUSED_PARAMETER")
fun FeatureItems.textItem(title: String, subtitle: String, detail: String, composer: Composer, changed: Int) = composer.invokeComposable {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, fontWeight = FontWeight.Medium)
        Text(subtitle, color = AppColors.TextSecondary, fontSize = 13.sp)
        Text(detail, color = AppColors.TextSecondary, fontSize = 12.sp)
    }
}

/** A line of text with the move-up ([onFirst]) and move-down ([onSecond]) buttons of the page rows. */
@Suppress("UNUSED_PARAMETER")
fun ConversionScreen.textWithActions(text: String, onFirst: ClickAction, onSecond: ClickAction, composer: Composer, changed: Int) = composer.invokeComposable {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f), fontWeight = FontWeight.Medium)
        IconButton({ onFirst() }, content = PreviewComposables.content32.asComposable())
        IconButton({ onSecond() }, content = PreviewComposables.content33.asComposable())
    }
}
