/*
 * Supplies the composable bodies that lazy lists and other screens hand to Compose as
 * three-argument functions, with one class holding four captured values and an integer that picks
 * which body runs. A caller builds an instance with its values and kind, and Compose later calls
 * invoke with a receiver scope, the Composer and change flags. Kinds 0 and 1 forward to lazy
 * layout content and a cursor modifier. The other kinds build screen content such as an
 * open-result button, a preset strip, a file dropdown, a document details column, page manager
 * buttons and four text fields, each run through invokeComposable so it joins the calling
 * composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

import actions.ConversionTaskAction
import actions.PageManagerAction
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.cursorModifier
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callbacks.CallbackAction
import app.tools.ToolItem
import app.tools.ToolGroup
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import lists.FormatRowContent
import app.picker.SelectedDocument
import theme.AppColors
import ui.CapabilityViews
import app.conversion.ui.ConversionDraft
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PresetViews
import app.conversion.ui.PreviewComposableSlots as PreviewComposables
import app.conversion.ui.UiShared
import appcontext.AppContextHolder
import app.ui.compose.asComposable

/** Item and sheet content of several screens, chosen by [kind]; [first] to [fourth] hold the captured values. */
class LazyItemContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each branch casts the four captured values and the three call arguments to the types that
     * branch expects, so an instance built with a kind that does not match its values fails with a
     * ClassCastException on the first call.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        // Any kind outside 0 to 6 falls to the else branch, so an unexpected number renders the
        // four text fields rather than failing.
        when (kind) {
            // The receiver is passed after the captured values, so the scope that Compose supplies
            // becomes the SaveableStateHolder argument.
            0 -> return lazyLayoutContent(
                first as LazyLayoutPrefetchState?,
                second as Modifier,
                third as LazyLayoutMeasurePolicy,
                fourth as State<*>,
                receiver as SaveableStateHolder,
                composer as Composer,
                changed as Int
            )
            // Here the receiver is the Modifier being extended, and the result of cursorModifier
            // is returned as it is, unlike the composable branches, which return Unit.
            1 -> return cursorModifier(
                first as Brush,
                second as LegacyTextFieldState,
                third as TextFieldValue,
                fourth as OffsetMapping,
                receiver as Modifier,
                composer as Composer,
                changed as Int
            )
            2 -> {
                val resultUri = first as Uri?
                val task = second as ConversionTask
                val context = third as Context
                val outputs = fourth as ArrayList<*>
                // The remember keys include the item scope and the context, so a new click action
                // is built whenever any of the four changes.
                invokeComposable(receiver as LazyItemScope, composer as Composer, changed as Int) {
                    // The button stays disabled until a result Uri exists, so the click action can
                    // be created with a null Uri but cannot be triggered then.
                    Button(
                        onClick = remember(resultUri, task, this, context) {
                            ConversionTaskAction(resultUri, this, task, context, 4)
                        },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = resultUri != null,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary)
                    ) {
                        // One output opens as a file; several open as the whole set.
                        Text(text = stringResource(if (outputs.size > 1) R.string.action_open_files else R.string.action_open_file))
                    }
                }
                // Composable branches have no value of their own, so Unit is returned to satisfy
                // the function type.
                return Unit
            }
            3 -> {
                val albumOptions = first as List<app.preset.Preset>
                val expandedAlbum = second as String
                val onAlbumChange = third as (app.preset.Preset) -> Unit
                val expanded = fourth as MutableState<Boolean>
                // The option list, current selection and change callback are passed straight
                // through; only the dismiss lambda is built here.
                invokeComposable(receiver as LazyItemScope, composer as Composer, changed as Int) {
                    PresetViews.presetStrip(
                        albumOptions,
                        expandedAlbum,
                        onAlbumChange,
                        remember<() -> Unit> { { expanded.value = false } },
                        false
                    )
                }
                return Unit
            }
            4 -> {
                val expanded = first as MutableState<Boolean>
                val draft = second as ConversionDraft
                val items = third as List<*>
                val onChange = fourth as (Any?) -> Unit
                // A clickable surface shows the current draft and opens a dropdown of the captured
                // items; the shared expanded state is set true by the click and false by dismissal
                // or a choice.
                invokeComposable(receiver as LazyItemScope, composer as Composer, changed as Int) {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        UiShared.fieldLabel(stringResource(R.string.source_file))
                        // Box with TopStart alignment puts the menu's anchor at the surface's top
                        // left corner.
                        Box(contentAlignment = Alignment.TopStart) {
                            Surface(
                                modifier = Modifier.fillMaxWidth()
                                    .clickable(onClick = remember<() -> Unit> { { expanded.value = true } }),
                                shape = RoundedCornerShape(12.dp),
                                color = MaterialTheme.colorScheme.background,
                                border = BorderStroke(1.dp, AppColors.Stroke)
                            ) {
                                // Shows the draft through its toString, so what appears depends
                                // entirely on that type's string form.
                                Text(text = draft.toString())
                            }
                            DropdownMenu(
                                expanded = expanded.value,
                                onDismissRequest = remember<() -> Unit> { { expanded.value = false } }
                            ) {
                                // One menu entry per item, in list order; choosing one hands it to
                                // onChange before closing the menu. An empty list opens a menu
                                // with no entries.
                                items.forEach { doc ->
                                    DropdownMenuItem(
                                        text = { Text(text = doc.toString()) },
                                        onClick = { onChange(doc); expanded.value = false }
                                    )
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val capabilities = first as ToolGroup
                val doc = second as SelectedDocument
                val onSelectFormat = third as (Any?) -> Unit
                val onAction = fourth as (Any?) -> Unit
                // This branch runs in a ColumnScope instead of a LazyItemScope, so it must be
                // invoked with a column receiver.
                invokeComposable(receiver as ColumnScope, composer as Composer, changed as Int) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(text = doc.name, fontSize = 19.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
                            val format = doc.format.displayName
                            val size = doc.sizeBytes
                            // Size uses binary steps, each threshold being 1024 times the one
                            // below. For example 1536 bytes fails the GB and MB tests, passes the
                            // KB one and gives 1536 / 1024.0 = 1.5, shown as "1.5 KB"; 512 bytes
                            // shows as "512 B". String.format uses the default locale, so the
                            // decimal separator can vary.
                            val sizeText = if (size <= 0L) {
                                // Zero or negative sizes count as unknown; the localized text
                                // needs an application context, and a fixed literal is used when
                                // none has been stored.
                                val context = AppContextHolder.context
                                if (context == null) "\u5927\u5c0f\u672a\u77e5" else context.getString(R.string.size_unknown)
                            } else if (size >= 1073741824L) String.format("%.1f GB", size / 1.073741824E9)
                            else if (size >= 1048576L) String.format("%.1f MB", size / 1.048576E6)
                            else if (size >= 1024L) String.format("%.1f KB", size / 1024.0)
                            else "$size B"
                            // The verified marker is appended only when the document's magic check
                            // passed, giving text such as "format · 1.5 KB · verified".
                            val verified = if (doc.magicVerified) " · ${stringResource(R.string.magic_verified)}" else ""
                            Text(text = "$format · $sizeText$verified", color = AppColors.muted, fontSize = 13.sp)
                        }
                        // The format chooser and its hint appear only when there is at least one
                        // target format.
                        if (capabilities.targetFormats.isNotEmpty()) {
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                // The hint follows the capability group's category; IMAGE, PDF and
                                // any other unlisted category share the binary hint.
                                val hintRes = when (capabilities.format.category) {
                                    FileCategory.AUDIO -> R.string.preview_audio_hint
                                    FileCategory.VIDEO -> R.string.preview_video_hint
                                    FileCategory.OFFICE -> R.string.preview_document_hint
                                    FileCategory.ARCHIVE -> R.string.archive_preview_hint
                                    else -> R.string.preview_binary_hint
                                }
                                Text(
                                    text = stringResource(hintRes),
                                    color = AppColors.muted,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                LazyRow(
                                    contentPadding = PaddingValues(end = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    content = remember(capabilities, onSelectFormat) {
                                        // Keyed on the group and the callback, so the row's
                                        // content is rebuilt only when either changes.
                                        FormatRowContent(2, capabilities, onSelectFormat)
                                    }
                                )
                            }
                        }
                        // This hint checks the document's own category, not the capability
                        // group's.
                        if (doc.format.category == FileCategory.IMAGE) {
                            Text(
                                text = stringResource(R.string.image_edit_hint_detail),
                                color = AppColors.muted,
                                fontSize = 12.sp
                            )
                        }
                        if (capabilities.actions.isNotEmpty()) {
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                // Archive, image and PDF each get their own fallback text; every
                                // other category uses the generic one.
                                val fallbackRes = when (capabilities.format.category) {
                                    FileCategory.ARCHIVE -> R.string.archive_preview_fallback
                                    FileCategory.IMAGE -> R.string.preview_image_fallback
                                    FileCategory.PDF -> R.string.preview_pdf_fallback
                                    else -> R.string.preview_generic_fallback
                                }
                                Text(
                                    text = stringResource(fallbackRes),
                                    color = AppColors.muted,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                // One row per action, in list order; each row's click callback is
                                // remembered against both the shared handler and that action, so
                                // rows keep stable callbacks while neither changes.
                                for (action: ToolItem in capabilities.actions) {
                                    CapabilityViews.actionRow(
                                        action,
                                        remember(onAction, action) { CallbackAction(14, onAction, action) }
                                    )
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val handler = first as (Any?, Any?) -> Any?
                val pageDraft = second as PdfPageManagerDraft
                val onSelection = third as (Any?) -> Unit
                // The selection is held as a read-only State here, so this branch only reads the
                // set and never writes it.
                val selectedIds: State<Set<*>> = fourth as MutableState<Set<*>>
                invokeComposable(receiver as LazyItemScope, composer as Composer, changed as Int) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        OutlinedButton(
                            onClick = remember(handler, pageDraft) {
                                // Remembered against the handler and the draft only; the selection
                                // is handed over as the State object itself.
                                PageManagerAction(handler, selectedIds, pageDraft, 6)
                            },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(10.dp),
                            content = PreviewComposables.content30
                        )
                        // Enabled only when something is selected and not every page is. With 5
                        // pages, 2 selected gives true, 0 or 5 selected gives false.
                        val enabled = selectedIds.value.isNotEmpty() && pageDraft.pages.size > selectedIds.value.size
                        // Keyed only on the selection callback; the same State object is passed
                        // each time.
                        OutlinedButton(
                            onClick = remember(onSelection) { CallbackAction(22, onSelection, selectedIds) },
                            modifier = Modifier.weight(1f),
                            enabled = enabled,
                            shape = RoundedCornerShape(10.dp),
                            content = PreviewComposables.content31
                        )
                    }
                }
                return Unit
            }
            else -> {
                // Each of the four states backs one text field; typing writes straight into that
                // state, and the change recomposes the field with the new value.
                val titleState = first as MutableState<String>
                val secondState = second as MutableState<String>
                val thirdState = third as MutableState<String>
                val fourthState = fourth as MutableState<String>
                invokeComposable(receiver as LazyItemScope, composer as Composer, changed as Int) {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        OutlinedTextField(
                            value = titleState.value,
                            onValueChange = remember<(String) -> Unit> { { titleState.value = it } },
                            modifier = Modifier.fillMaxWidth(),
                            label = PreviewComposables.content25,
                            shape = RoundedCornerShape(12.dp)
                        )
                        OutlinedTextField(
                            value = secondState.value,
                            onValueChange = remember<(String) -> Unit> { { secondState.value = it } },
                            modifier = Modifier.fillMaxWidth(),
                            label = PreviewComposables.content26,
                            shape = RoundedCornerShape(12.dp)
                        )
                        OutlinedTextField(
                            value = thirdState.value,
                            onValueChange = remember<(String) -> Unit> { { thirdState.value = it } },
                            modifier = Modifier.fillMaxWidth(),
                            label = PreviewComposables.content27,
                            shape = RoundedCornerShape(12.dp)
                        )
                        // Unlike the other three labels, this one is converted through
                        // asComposable before use.
                        OutlinedTextField(
                            value = fourthState.value,
                            onValueChange = remember<(String) -> Unit> { { fourthState.value = it } },
                            modifier = Modifier.fillMaxWidth(),
                            label = app.conversion.ui.PreviewComposables.content28.asComposable(),
                            shape = RoundedCornerShape(12.dp)
                        )
                    }
                }
                // Like the other composable branches, returns Unit after the content has been
                // emitted.
                return Unit
            }
        }
    }

    /** Runs composable content with the composer and change flags handed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun <S> invokeComposable(scope: S, composer: Composer, changed: Int, content: @Composable S.() -> Unit) {
        // Treats the composable content as a plain three-argument function and calls it with the
        // scope, composer and change flags, so the content is placed in the composition that
        // called invoke.
        content.asComposable<(S, Composer, Int) -> Unit>().invoke(scope, composer, changed)
    }
}
