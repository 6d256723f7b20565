/*
 * Maps a fixed integer slot index to one piece of Compose UI, so an instance can be built for a
 * slot and then called like a composable function through operator invoke. Each call goes through
 * a single when on index. Most slots emit localized R.string text styled with AppColors or the
 * SectionTitle, EmptyState and PrivacyFact composables. Slots 24 to 28 cast scope to LazyItemScope
 * and hand off to private helpers. Because index is set at construction, an instance renders the
 * same slot on every recomposition, and indices with no branch fall through to an empty Box.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.ellezo.app.R
import theme.AppColors
import app.convert.SettingsLambdas

/** Shared composable content; [index] selects which screen slot is rendered. */
class ScreenLambda(val index: Int) {
    /**
     * For indices 24 to 28, scope is cast to LazyItemScope, so callers must pass one there or the
     * cast throws ClassCastException. Every other index ignores scope.
     */
    @Composable
    operator fun invoke(scope: Any) { val composer = currentComposer; when (index) {
        // Slot 0 emits its icon, spacer and text with no Row or Column around them, so the layout
        // the caller invokes this inside decides how they are arranged. Modifier.size sets both
        // width and height, so the 6.dp spacer leaves a gap whether that layout is horizontal or
        // vertical.
        0 -> {
                    Icon(Icons.Outlined.Share, contentDescription = null)
                    Spacer(Modifier.size(6.dp))
                    Text(stringResource(R.string.share), color = AppColors.textColor)
    } 1 -> {
                        Text(stringResource(R.string.preview_all_pages), color = AppColors.textColor)
    } 2 -> {
                        // Slot 2 uses an 8.dp gap rather than slot 0's 6.dp and sets no text
                        // color, so its Text takes the surrounding content color instead of
                        // AppColors.textColor.
                        Icon(Icons.Outlined.Refresh, contentDescription = null)
                        Spacer(Modifier.size(8.dp))
                        Text(stringResource(R.string.retry))
    } 3 -> {
                    Text(stringResource(R.string.scanning), color = AppColors.textColor)
    } 4 -> {
                // The 28.sp SemiBold title style is repeated in slots 4, 9, 15 and 22 and in
                // renderPdfTitle, so changing the heading style means editing each of them.
                Text(stringResource(R.string.sign_in_for_google_drive), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    } 5 -> {
                // Slot 5 supplies its own full-width Row, so the lock icon and disclaimer stay
                // centered as a unit whatever layout the caller uses.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.Lock, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.TextSecondary)
                    Spacer(Modifier.size(6.dp))
                    Text(stringResource(R.string.on_device_processing_disclaimer), color = AppColors.TextSecondary, fontSize = 13.sp)
                }
    } 6 -> {
            Text(stringResource(R.string.sign_out))
    } 7 -> {
            // Slots 7 and 21 render the same processing label, and slot 8 differs only by setting
            // AppColors.textColor, so a change to one should be checked against the other two.
            Text(stringResource(R.string.processing))
    } 8 -> {
                Text(stringResource(R.string.processing), color = AppColors.textColor)
    } 9 -> {
                Text(stringResource(R.string.saved_outputs), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    } 10 -> {
                    Text(stringResource(R.string.search), color = AppColors.textColor)
    } 11 -> {
                    Text(stringResource(R.string.sort), color = AppColors.textColor)
    } 12 -> {
                    Text(stringResource(R.string.reset), color = AppColors.textColor)
    } 13 -> {
                    // EmptyState receives the title string first and the description second.
                    EmptyState(stringResource(R.string.no_history), stringResource(R.string.no_history_description))
    } 14 -> {
                SectionTitle(stringResource(R.string.section_worker))
    } 15 -> {
                Text(stringResource(R.string.preview_loading_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    } 16 -> {
                    SectionTitle(stringResource(R.string.preview_export_pdf))
    } 17 -> {
                    SectionTitle(stringResource(R.string.recent_history))
    } 18 -> {
                    SectionTitle(stringResource(R.string.file_outputs))
    } 19 -> {
                    SectionTitle(stringResource(R.string.conversion_settings))
    } 20 -> {
                Text(stringResource(R.string.refresh), color = AppColors.textColor)
    } 21 -> {
            Text(stringResource(R.string.processing))
    } 22 -> {
                    // This Column puts 8.dp between the title and subtitle, while renderPdfTitle
                    // uses 6.dp for a similar pair.
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                        Text(stringResource(R.string.privacy_processing_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                        Text(stringResource(R.string.privacy_processing_subtitle), color = AppColors.TextSecondary, lineHeight = 22.sp)
                    }
    } 23 -> {
                    // The four facts have three dividers, one between each adjacent pair, so a new
                    // fact needs a divider added next to it. As in slot 0, no container wraps them
                    // here.
                    PrivacyFact(stringResource(R.string.privacy_fact_local_files))
                    HorizontalDivider(color = AppColors.dividerColor)
                    PrivacyFact(stringResource(R.string.privacy_fact_share_sheet_only))
                    HorizontalDivider(color = AppColors.dividerColor)
                    PrivacyFact(stringResource(R.string.privacy_fact_temporary_cache))
                    HorizontalDivider(color = AppColors.dividerColor)
                    PrivacyFact(stringResource(R.string.privacy_fact_no_analytics))
    } 24 -> renderSettingsItem(scope as LazyItemScope) 25 -> renderHomeItem(scope as LazyItemScope) 26 -> renderHomeHeader(scope as LazyItemScope) 27 -> renderHomeCaption(scope as LazyItemScope) 28 -> renderPdfTitle(scope as LazyItemScope) else -> {
                // Any index with no branch, including negative values, reaches this full-width Box
                // with no content.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {  }
    } } }

    /**
     * Helpers for the slots that receive a LazyItemScope.
     */
    @Composable private fun renderSettingsItem(scope: LazyItemScope) =
        SettingsGroup(SettingsLambdas.privacyFactsContent)

    /**
     * renderHomeItem and renderHomeHeader both render a SectionTitle and differ only in the string
     * resource they pass.
     */
    @Composable private fun renderHomeItem(scope: LazyItemScope) =
        SectionTitle(stringResource(R.string.home_section_recent))

    @Composable private fun renderHomeHeader(scope: LazyItemScope) =
        SectionTitle(stringResource(R.string.home_section_formats))

    /**
     * The 10.dp vertical padding spaces this hint from the list items above and below it.
     */
    @Composable private fun renderHomeCaption(scope: LazyItemScope) =
        Text(stringResource(R.string.home_formats_hint), modifier = Modifier.padding(vertical = 10.dp), color = AppColors.TextSecondary, fontSize = 14.sp)

    /**
     * Like slot 22, this stacks a 28.sp title over a secondary caption, but with 14.sp caption
     * text and a 6.dp gap.
     */
    @Composable private fun renderPdfTitle(scope: LazyItemScope) =
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.convert_on_device), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.choose_mode_caption), color = AppColors.TextSecondary, fontSize = 14.sp)
        }
}
