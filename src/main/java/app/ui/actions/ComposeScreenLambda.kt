/*
 * Renders one of several small Compose pieces, chosen by an integer kind, for archive, batch,
 * conversion, navigation and PDF tool screens. A ComposeScreenLambda is called like a
 * three-argument function; invoke hands the receiver, composer and change flags to the private
 * content lambda. That lambda branches on kind and casts primary and secondary to the types that
 * kind expects. Buttons keep their click handlers in remember, keyed on the objects they capture,
 * so recomposition reuses the same handler until those objects change.
 */
package app.ui.actions

import app.ui.compose.asComposable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.contextmenu.ContentBodyLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.conversion.ui.ArchiveCompressDraft
import app.conversion.ui.BatchDraft
import app.conversion.ui.ConditionalFormatAction
import app.conversion.ui.ConversionDraft
import app.conversion.ui.FormatCallbackAction
import app.conversion.ui.ImagesToPdfDraft
import app.conversion.ui.MimeTypeLaunchAction
import app.conversion.ui.NavItem
import app.conversion.ui.PdfCompressDraft
import app.conversion.ui.PdfCropDraft
import app.conversion.ui.PdfDeletePagesDraft
import app.conversion.ui.PdfMergeDraft
import app.conversion.ui.PdfMetadataDraft
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PdfRotatePagesDraft
import app.conversion.ui.PdfScreenLambdas
import app.conversion.ui.PdfSecurityDraft
import app.conversion.ui.PdfSplitDraft
import app.conversion.ui.TopBarContent
import app.conversion.ui.TypeSelectAction
import app.conversion.ui.pageRangeHint
import app.conversion.ui.navItems
import app.conversion.ui.PrimaryPdfButton as primaryPdfButton
import app.conversion.ui.SectionTitle as sectionTitle
import app.convert.PdfCompressOption
import app.ui.actions2.DeferredAction
import androidx.activity.result.ActivityResultLauncher
import com.ellezo.app.R
import com.ellezo.app.domain.model.FileFormat

import theme.AppColors.Primary
import theme.AppColors.PrimarySoft
import theme.AppColors.Stroke
import theme.AppColors.TextSecondary

/**
 * Implements the raw three-argument function type so an instance can stand in for a composable
 * lambda. The pairing of kind with primary and secondary is not checked up front: a wrong type
 * fails with ClassCastException only when content runs for that kind. For example, kind 4 needs an
 * ActivityResultLauncher first and an ArchiveCompressDraft second, while kind 5 needs them the
 * other way round, with a BatchDraft.
 */
class ComposeScreenLambda(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Every kind runs the content lambda and returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
        else -> {
            // The other kinds are composable content; run it with the caller's composer and change flags.
            @Suppress("UNCHECKED_CAST")
            val render = content as androidx.compose.runtime.internal.ComposableLambda
            // The change flags are cast to a non-null Int, so a null p3 throws. p1 becomes the
            // lambda's receiver.
            render(p1, p2 as Composer, p3 as Int)
            Unit
        }
    }

    /**
     * Reads kind on each call, and kind is a val, so one instance always draws the same branch;
     * recomposition only refreshes what it reads from primary and secondary.
     */
    private val content: @Composable Any?.() -> Unit = {
        when (kind) {
            3 -> {
                val state = primary as ArchiveCompressDraft
                val onFormatChange = secondary as (Any?) -> Unit
                // Archive format picker: one row for each of the six listed formats, in list
                // order, each with a radio button and the format's display name.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    sectionTitle("压缩格式")
                    listOf(
                        FileFormat.ZIP,
                        FileFormat.TAR,
                        FileFormat.SEVEN_ZIP,
                        FileFormat.GZIP,
                        FileFormat.BZIP2,
                        FileFormat.XZ,
                    ).forEach { format ->
                        // Single-stream formats only hold one file.
                        val disabled = format in setOf(FileFormat.GZIP, FileFormat.BZIP2, FileFormat.XZ) &&
                            state.documents.size > 1
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(enabled = !disabled, onClick = FormatCallbackAction(onFormatChange, format, 0))
                                .padding(vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(
                                selected = state.targetFormat == format,
                                onClick = ConditionalFormatAction(disabled, onFormatChange, format),
                            )
                            Column {
                                Text(format.displayName, fontWeight = FontWeight.Medium)
                                if (disabled) {
                                    Text("仅单个文件", color = TextSecondary, fontSize = 12.sp)
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as ArchiveCompressDraft
                // Keyed on the launcher and the draft, so a new draft instance yields a new
                // DeferredAction built with code 11 that captures the current draft.
                val onClick = remember(onStart, draft) { DeferredAction(11, onStart, draft) }
                primaryPdfButton(stringResource(R.string.action_compress_archive), onClick)
            }
            5 -> {
                val state = primary as BatchDraft
                val onNext = secondary as ActivityResultLauncher<String>
                // The button is enabled only when the chosen target format is one of the formats
                // common to the batch. If commonTargetFormats() returns an empty collection, the
                // button stays disabled whatever format is set.
                val enabled = state.commonTargetFormats().contains(state.targetFormat)
                Button(
                    onClick = remember(onNext) { MimeTypeLaunchAction(onNext, 4) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = enabled,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary),
                ) {
                    Text(stringResource(R.string.action_next_batch_step))
                }
            }
            6 -> {
                val state = primary as ConversionDraft
                val onConvert = secondary as ActivityResultLauncher<String>
                // Enablement comes straight from the draft's isConvertible flag; the click handler
                // itself is rebuilt whenever the launcher or the draft changes.
                val enabled = state.isConvertible
                val onConvertClick = remember(onConvert, state) { DeferredAction(12, onConvert, state) }
                Button(
                    onClick = onConvertClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = enabled,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary),
                ) {
                    Text(stringResource(R.string.action_convert_generic))
                }
            }
            7 -> {
                val label = primary as String
                val navController = secondary as NavHostController
                // The receiver passed to invoke as p1 must be a RowScope, because
                // NavigationBarItem can only be called inside a row scope; any other receiver
                // throws ClassCastException here.
                with(this as RowScope) {
                    val iterator = navItems.iterator()
                    while (iterator.hasNext()) {
                        val item: NavItem = iterator.next()
                        // An item is selected when its route equals the given label, so at most
                        // one item lights up if the routes are distinct, and none does if no route
                        // matches.
                        val selected = label == item.route
                        val onItemClick = remember(navController, item) { DeferredAction(17, navController, item) }
                        NavigationBarItem(
                            selected = selected,
                            onClick = onItemClick,
                            icon = TopBarContent(item, 0).asComposable<@Composable () -> Unit>(),
                            label = TopBarContent(item, 1).asComposable<@Composable () -> Unit>(),
                        )
                    }
                }
            }
            8 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfPageManagerDraft
                val onClick = remember(onStart, draft) { DeferredAction(23, onStart, draft) }
                // The start button is disabled while the page manager draft holds no pages.
                primaryPdfButton(stringResource(R.string.action_start_pdf_pages), onClick, draft.pages.isNotEmpty())
            }
            9 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfMetadataDraft
                val onClick = remember(onStart, draft) { DeferredAction(28, onStart, draft) }
                primaryPdfButton(stringResource(R.string.action_start_pdf_metadata), onClick)
            }
            10 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfRotatePagesDraft
                val onClick = remember(onStart, draft) { DeferredAction(20, onStart, draft) }
                primaryPdfButton(stringResource(R.string.action_start_pdf_rotate), onClick)
            }
            11 -> {
                val state = primary as PdfSecurityDraft
                val onPasswordChange = secondary as (Any?) -> Unit
                // Password field for the PDF protect or unlock flow; the section title switches
                // with isEncrypt.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    sectionTitle(if (state.isEncrypt) "设置保护密码" else "输入文档密码")
                    OutlinedTextField(
                        value = state.password,
                        onValueChange = onPasswordChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = PdfScreenLambdas.passwordPlaceholder,
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                    )
                }
            }
            12 -> {
                val state = primary as PdfSecurityDraft
                val onStart = secondary as ActivityResultLauncher<String>
                // The label picks between the protect string and the unlock string on the same
                // isEncrypt flag that the field title above uses.
                val label = if (state.isEncrypt) stringResource(R.string.action_start_pdf_security) else stringResource(
                    R.string.action_unlock_pdf,
                )
                val onClick = remember(state, onStart) { DeferredAction(19, state, onStart) }
                // Enabled only for a non-blank password: an empty string or one made only of
                // spaces keeps the button disabled.
                primaryPdfButton(label, onClick, state.password.isNotBlank())
            }
            13 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val state = secondary as ImagesToPdfDraft
                val onSaveClick = remember(onStart, state) { DeferredAction(18, onStart, state) }
                // No enabled argument is given, so this button uses the default and can always be
                // tapped; its inner content is the shared PdfScreenLambdas value.
                Button(
                    onClick = onSaveClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary),
                    content = PdfScreenLambdas.imagesToPdfButtonContent,
                )
            }
            14 -> {
                val onPresetChanged = primary as (Any?) -> Unit
                val state = secondary as PdfCompressDraft
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    sectionTitle("压缩档位")
                    // Presets are shown in PdfCompressOption declaration order, one bordered card
                    // per entry.
                    val iterator = PdfCompressOption.entries.iterator()
                    while (iterator.hasNext()) {
                        val preset = iterator.next()
                        val selected = state.preset == preset
                        // Keyed on the preset's ordinal as well as the callback, so each card
                        // keeps its own handler across recompositions.
                        val onClick = remember(onPresetChanged, preset.ordinal) { TypeSelectAction(onPresetChanged, preset, 0) }
                        Surface(
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(
                                1.dp,
                                if (selected) Primary else Stroke,
                            ),
                            color = if (selected) PrimarySoft else MaterialTheme.colorScheme.background,
                            // The row (ContentBodyLambda kind 6): the radio button, the preset's title and its dpi.
                            content = rememberComposableLambda(1608424484, true, ContentBodyLambda(state, preset, onPresetChanged, 6)).asComposable(),
                        )
                    }
                }
            }
            15 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfCompressDraft
                val onClick = remember(onStart, draft) { DeferredAction(25, onStart, draft) }
                primaryPdfButton(stringResource(R.string.action_start_pdf_compress), onClick)
            }
            16 -> {
                val state = primary as PdfSplitDraft
                val onRangesChange = secondary as (Any?) -> Unit
                // Page range input for splitting; the hint under the field is read from the draft,
                // so it is recomputed whenever a new draft is passed in.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    sectionTitle("拆分页码")
                    OutlinedTextField(
                        value = state.pageRanges,
                        onValueChange = onRangesChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = PdfScreenLambdas.pageRangePlaceholder,
                        supportingText = { Text(state.pageRangeHint) },
                        shape = RoundedCornerShape(12.dp),
                    )
                }
            }
            17 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfCropDraft
                val label = stringResource(R.string.action_start_pdf_crop)
                val onClick = remember(onStart, draft) { DeferredAction(21, onStart, draft) }
                // Crop and merge below follow the same pattern: a string label, a remembered
                // DeferredAction keyed on launcher and draft, and a button that is always enabled.
                primaryPdfButton(label, onClick)
            }
            18 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfMergeDraft
                val label = stringResource(R.string.action_start_pdf_merge)
                val onClick = remember(onStart, draft) { DeferredAction(27, onStart, draft) }
                primaryPdfButton(label, onClick)
            }
            19 -> {
                val onStart = primary as ActivityResultLauncher<String>
                val draft = secondary as PdfDeletePagesDraft
                val label = stringResource(R.string.action_start_pdf_delete)
                val onClick = remember(onStart, draft) { DeferredAction(26, onStart, draft) }
                // Needs at least one selected page and at least one page left after deletion. For
                // example, if remainingPageCount() returns 0, the button is disabled even though
                // pages are selected.
                primaryPdfButton(label, onClick, draft.selectedPages.isNotEmpty() && draft.remainingPageCount() >= 1)
            }
            else -> {
                // Every kind not handled above, including 0 to 2, kinds above 19 and negative
                // values, lands here and expects both primary and secondary to be strings.
                val body = secondary as String
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title from primary is drawn large and semibold, with the body from
                    // secondary below it in the secondary text colour.
                    Text(primary as String, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    Text(body, color = TextSecondary, fontSize = 14.sp)
                }
            }
        }
    }

}
