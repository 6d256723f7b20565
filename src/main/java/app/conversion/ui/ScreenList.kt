package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A page's list below the status bar: 20 dp at the sides, 16 dp at the ends, [spacing] between its rows. */
@Composable
internal fun ScreenList(spacing: Dp = 16.dp, content: LazyListScope.() -> Unit) {
    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(spacing),
        content = content,
    )
}

/** A hub's header: its back button and its title. */
@Composable
internal fun HubHeader(back: IconItemContent, title: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        back()
        Text(title, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A tool card of a hub or of home: its title, subtitle and icon, and what a tap on it opens. */
internal class HubCard(val title: Int, val subtitle: Int, val icon: ImageVector, val onClick: () -> Unit)

/** [cards] side by side, each as wide as the others. */
@Composable
internal fun HubCardRow(vararg cards: HubCard) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        cards.forEach { card -> ToolCard(stringResource(card.title), stringResource(card.subtitle), card.icon, Modifier.weight(1f), card.onClick) }
    }
}
