package androidx.compose.foundation.lazy.layout

import app.ui.actions.ComposeScreenLambda
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import callbacks.DialogCallbacks
import app.conversion.ui.ComposableLambda2
import app.convert.PresetSettings
import keys.KeyLambdas
import kotlin.jvm.internal.Ref
import app.conversion.ui.AnimatedScreenContent
import app.conversion.ui.AppViewModel
import app.conversion.ui.ArchiveCompressDraft
import app.conversion.ui.ArchiveItemsContent
import app.conversion.ui.CardLambdas
import app.conversion.ui.ConversionItemLambda
import app.conversion.ui.ConversionViewModel
import app.conversion.ui.ExportItemsContent
import app.conversion.ui.IconItemContent
import app.conversion.ui.IndexedListAction
import screens.ItemKeyLambdas
import app.conversion.ui.ListIndexGetter
import app.conversion.ui.NavigateUpAction
import app.conversion.ui.PdfMergeDraft
import app.conversion.ui.PdfRotateItemContent
import app.conversion.ui.PdfRotatePagesDraft
import app.conversion.ui.PdfToImagesDraft
import app.conversion.ui.PreviewComposables
import screens.ScreenRouteContent
import app.conversion.ui.ToolItemContent
import app.ui.compose.ScreenItemContent

/**
 * One function object for several captured lambdas; [kind] selects which body runs.
 */
class ComposeContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Every branch casts its captures without checking, so a kind paired with the wrong captures
     * fails with ClassCastException only when invoked. A null cast to a non-null type throws as
     * well.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? = when (kind) {
        // Kinds 0 to 4 only pass the four captures and the argument, in that order, to the target
        // function and return its result unchanged.
        0 -> LazyLayoutKt.e(
            first as LazyLayoutPrefetchState,
            second as LazyLayoutItemContentFactory,
            third as SubcomposeLayoutState,
            fourth as PrefetchScheduler,
            argument as DisposableEffectScope
        )

        1 -> CoreTextFieldKt.j(
            first as LegacyTextFieldState,
            second as TextInputService,
            third as TextFieldValue,
            fourth as ImeOptions,
            argument as DisposableEffectScope
        )

        2 -> TextFieldSelectionStateKt.b(
            first as State<*>,
            second as ContextMenuState,
            third as Function2<*, *, *>,
            fourth as TextFieldSelectionState,
            argument as ContextMenuScope
        )

        3 -> TextFieldSelectionState_androidKt.g(
            first as Function0<*>,
            second as Function0<*>,
            third as TextFieldSelectionState,
            fourth as TextToolbarState,
            argument as TextContextMenuSession
        )

        // This is the only branch that passes the argument on without a cast, so any value is
        // accepted here.
        4 -> AnchoredDraggableState.Companion.b(
            first as Function1<*, *>,
            second as Function0<*>,
            third as Function0<*>,
            fourth as Function1<*, *>,
            argument
        )

        // Kind 5 ignores the target's return value and always yields Unit.
        5 -> {
            val navigated = first as Ref.BooleanRef
            val navigate = second as i0.g_2
            val node = third as f0.o
            // Only this capture is nullable, so a null Bundle is accepted.
            val request = fourth as Bundle?
            val entry = argument as f0.d_2
            // The flag is set before navigating, so it stays true even if the call throws.
            navigated.element = true
            navigate.a(node, request, entry, emptyList())
            Unit
        }

        6 -> {
            val state = first as ArchiveCompressDraft
            val onAddFiles = second as () -> Any?
            val onStartArchiver = third as (Any?) -> Any?
            val onManageContextMenu = fourth as DialogCallbacks
            val list = argument as LazyListScope

            // The integer is the composable group key for this lambda, so changing it drops state
            // remembered inside that row.
            list.item(content = composableLambdaInstance(-1846065470, true, IconItemContent(2, onAddFiles)))
            list.item(content = composableLambdaInstance(1217250937, true, ScreenItemContent(state, 3)))
            // documents is read once, so count, key and content all use the same list.
            val documents = state.documents
            val keySelector = KeyLambdas(11)
            // LazyList keys must be unique, and a duplicate key throws at layout. Each document
            // therefore needs a distinct key from keySelector.
            list.items(
                count = documents.size,
                key = ComposableLambda2(2, keySelector, documents),
                contentType = ListIndexGetter(documents, 0),
                itemContent = composableLambdaInstance(2039820996, true, ArchiveItemsContent(documents))
            )

            // Rows appear in the order of the item and items calls, so the two action rows always
            // follow the document list.
            list.item(
                content = composableLambdaInstance(-1792653830, true, ComposeScreenLambda(3, state, onStartArchiver))
            )
            list.item(
                content = composableLambdaInstance(-507591301, true, ComposeScreenLambda(4, onManageContextMenu, state))
            )
            // The footer is a shared lambda, so it needs no per-call key.
            list.item(content = CardLambdas.archiveFooter)
            Unit
        }

        7 -> {
            val viewModel = first as AppViewModel
            val navController = second as f0.s
            val conversionViewModel = third as ConversionViewModel
            val context = fourth as Context
            // Each call registers one route under a literal name. Two routes with the same string
            // would collide, so keep the names distinct.
            val builder = argument as f0.q_2

            // The integer given to ScreenRouteContent selects the screen body. Across this graph,
            // 0 to 22 each appear exactly once.
            d2.a_2.k(
                builder, "home",
                composableLambdaInstance(-1430117588, true, ScreenRouteContent(viewModel, navController, 0))
            )
            // Only "tasks" uses AnimatedScreenContent, and it is the only route given the Context.
            d2.a_2.k(
                builder, "tasks",
                composableLambdaInstance(
                    2070393109, true,
                    AnimatedScreenContent(conversionViewModel, viewModel, navController, context)
                )
            )
            d2.a_2.k(
                builder, "history",
                composableLambdaInstance(-930155340, true, ScreenRouteContent(viewModel, navController, 17))
            )
            d2.a_2.k(
                builder, "settings",
                composableLambdaInstance(364263507, true, ScreenRouteContent(viewModel, navController, 18))
            )

            // Here, and for selectors 1 and 4, navController is passed before viewModel. Keep that
            // order when editing these routes.
            d2.a_2.k(
                builder, "office_tools",
                composableLambdaInstance(1658682354, true, ScreenRouteContent(navController, viewModel, 19))
            )
            d2.a_2.k(
                builder, "convert",
                composableLambdaInstance(-1341866095, true, ScreenRouteContent(viewModel, navController, 20))
            )
            // "privacy" and "licenses" use NavigateUpAction, with selector 0 and 1 respectively,
            // instead of ScreenRouteContent.
            d2.a_2.k(
                builder, "privacy",
                composableLambdaInstance(-47447248, true, NavigateUpAction(navController, 0))
            )
            d2.a_2.k(
                builder, "licenses",
                composableLambdaInstance(1246971599, true, NavigateUpAction(navController, 1))
            )

            d2.a_2.k(
                builder, "batch",
                composableLambdaInstance(-1753576850, true, ScreenRouteContent(viewModel, navController, 21))
            )
            d2.a_2.k(
                builder, "batch_progress",
                composableLambdaInstance(-459158003, true, ScreenRouteContent(viewModel, navController, 22))
            )
            d2.a_2.k(
                builder, "archive",
                composableLambdaInstance(-8526431, true, ScreenRouteContent(navController, viewModel, 1))
            )
            d2.a_2.k(
                builder, "archive_compress",
                composableLambdaInstance(1285892416, true, ScreenRouteContent(viewModel, navController, 2))
            )
            d2.a_2.k(
                builder, "archive_extract",
                composableLambdaInstance(-1714656033, true, ScreenRouteContent(viewModel, navController, 3))
            )
            d2.a_2.k(
                builder, "pdf_tools",
                composableLambdaInstance(-420237186, true, ScreenRouteContent(navController, viewModel, 4))
            )
            d2.a_2.k(
                builder, "pdf_compress",
                composableLambdaInstance(874181661, true, ScreenRouteContent(viewModel, navController, 5))
            )
            d2.a_2.k(
                builder, "pdf_security",
                composableLambdaInstance(-2126366788, true, ScreenRouteContent(viewModel, navController, 6))
            )
            d2.a_2.k(
                builder, "pdf_crop",
                composableLambdaInstance(-831947941, true, ScreenRouteContent(viewModel, navController, 7))
            )
            d2.a_2.k(
                builder, "pdf_metadata",
                composableLambdaInstance(462470906, true, ScreenRouteContent(viewModel, navController, 8))
            )
            d2.a_2.k(
                builder, "pdf_watermark",
                composableLambdaInstance(1756889753, true, ScreenRouteContent(viewModel, navController, 9))
            )
            d2.a_2.k(
                builder, "pdf_page_manager",
                composableLambdaInstance(-1243658696, true, ScreenRouteContent(viewModel, navController, 10))
            )
            d2.a_2.k(
                builder, "images_to_pdf",
                composableLambdaInstance(1463752162, true, ScreenRouteContent(viewModel, navController, 11))
            )
            d2.a_2.k(
                builder, "pdf_to_images",
                composableLambdaInstance(-1536796287, true, ScreenRouteContent(viewModel, navController, 12))
            )
            d2.a_2.k(
                builder, "pdf_merge",
                composableLambdaInstance(-242377440, true, ScreenRouteContent(viewModel, navController, 13))
            )
            d2.a_2.k(
                builder, "pdf_split",
                composableLambdaInstance(1052041407, true, ScreenRouteContent(viewModel, navController, 14))
            )
            d2.a_2.k(
                builder, "pdf_delete",
                composableLambdaInstance(-1948507042, true, ScreenRouteContent(viewModel, navController, 15))
            )
            d2.a_2.k(
                builder, "pdf_rotate",
                composableLambdaInstance(-654088195, true, ScreenRouteContent(viewModel, navController, 16))
            )
            Unit
        }

        8 -> {
            val preset = first as (Any?, Any?, Any?) -> Any?
            val state = second as MutableState<String>
            val advanced = third as MutableState<*>
            val extraParams = fourth as MutableState<*>
            val text = argument as String

            // The text is stored before the callback runs, so the state already holds the new text
            // if the callback reads it.
            state.value = text
            // advanced.value can be any Number and is widened or narrowed to Float. For example,
            // Int 80 becomes 80.0f and Double 0.75 becomes 0.75f. A null in extraParams.value
            // throws instead.
            preset.invoke(text, (advanced.value as Number).toFloat(), extraParams.value as PresetSettings)
            Unit
        }

        9 -> {
            val viewModel = first as PdfToImagesDraft
            val setSplitMode = second as Function1<*, *>
            val setImageFormat = third as Function1<*, *>
            val onStartConversion = fourth as DialogCallbacks
            val list = argument as LazyListScope

            // These five rows always render in this fixed order, with the shared footer last.
            list.item(content = composableLambdaInstance(765203637, true, ScreenItemContent(viewModel, 14)))
            list.item(content = composableLambdaInstance(598454060, true, ExportItemsContent(setSplitMode, viewModel)))
            list.item(content = composableLambdaInstance(2108475885, true, ExportItemsContent(viewModel, setImageFormat)))
            list.item(content = composableLambdaInstance(-676469586, true, ToolItemContent(onStartConversion, 19)))
            list.item(content = PreviewComposables.pdfToImagesFooter)
            Unit
        }

        10 -> {
            val viewModel = first as PdfRotatePagesDraft
            val onSetRotation = second as Function1<*, *>
            val onSetAllPagesRotation = third as Function1<*, *>
            val onManageContextMenu = fourth as DialogCallbacks
            val list = argument as LazyListScope

            // This header is followed by the two rotation rows, then the context menu row, then
            // the footer.
            list.item(content = composableLambdaInstance(-1330678077, true, ScreenItemContent(viewModel, 7)))

            // The two PdfRotateItemContent rows take the view model and their callback in opposite
            // order, so keep each pairing as written.
            list.item(
                content = composableLambdaInstance(-1238819846, true, PdfRotateItemContent(onSetRotation, viewModel))
            )
            list.item(
                content = composableLambdaInstance(251748859, true, PdfRotateItemContent(viewModel, onSetAllPagesRotation))
            )
            list.item(
                content = composableLambdaInstance(1742317564, true, ComposeScreenLambda(10, onManageContextMenu, viewModel))
            )
            list.item(content = PreviewComposables.pdfRotateFooter)
            Unit
        }

        11 -> {
            val viewModel = first as PdfMergeDraft
            val onMoveUp = second as Function2<*, *, *>
            val onToggle = third as Function1<*, *>
            val onStartMerge = fourth as DialogCallbacks
            val list = argument as LazyListScope
            // documents is read once here, so the item count and the key lambda see the same list.
            val documents = viewModel.documents
            val keySelector = ItemKeyLambdas(26)

            // Keys come from keySelector over documents and must be unique, or LazyList throws.
            // contentType lets rows of the same type reuse compositions.
            list.items(
                count = documents.size,
                key = ComposableLambda2(7, keySelector, documents),
                contentType = IndexedListAction(documents, 1),
                itemContent = composableLambdaInstance(
                    2039820996, true,
                    ConversionItemLambda(
                        documents,
                        viewModel,
                        onMoveUp,
                        onToggle,
                        2,
                    )
                )
            )

            // The spacer, merge button and footer follow every document row.
            list.item(content = PreviewComposables.pdfMergeSpacer)
            list.item(
                content = composableLambdaInstance(1217041593, true, ComposeScreenLambda(18, onStartMerge, viewModel))
            )
            list.item(content = PreviewComposables.pdfMergeFooter)
            Unit
        }

        else -> {
            // Any kind other than 0 to 11 lands here, so an unknown kind is never rejected up
            // front and fails at the first cast.
            val content = first as (Any?) -> Any?
            val onSetResizeMode = second as () -> Any?
            val activeQuality = third as String
            val safeQuality = fourth as String
            val list = argument as LazyListScope

            // These two fixed rows come first, and the caller's content is added after them.
            list.item(content = composableLambdaInstance(1017963286, true, IconItemContent(13, onSetResizeMode)))
            list.item(
                content = composableLambdaInstance(1842092429, true, ComposeScreenLambda(20, activeQuality, safeQuality))
            )
            // content receives the same LazyListScope, so it adds its items to this list after the
            // fixed rows.
            content(list)
            Unit
        }
    }
}
