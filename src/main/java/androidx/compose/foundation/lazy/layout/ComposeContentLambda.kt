/*
 * Bundles several captured lambdas into one function object. Each instance holds up to four
 * captured values and an Int kind. invoke casts those values to the types that kind expects and
 * runs one body. Kinds 6, 9, 10, 11 and the default fill a LazyListScope with rows, kind 7
 * registers navigation routes on a NavGraphBuilder, and kind 8 stores a string and forwards it
 * with two other state values. The private helpers at the end turn compiled composable lambda
 * objects into the typed content that the Compose list and navigation builders accept. Rows and
 * routes appear in the order the calls are made.
 */
package androidx.compose.foundation.lazy.layout

import app.ui.compose.asComposable

import app.ui.actions.ComposeScreenLambda
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.activity.result.ActivityResultLauncher
import app.conversion.ui.ComposableLambda2
import app.convert.WatermarkPosition
import keys.KeyLambdas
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
     * Unchecked casts are needed because the captured values are stored as Any?. A value of the
     * wrong type for its kind fails only when invoke runs, not when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? = when (kind) {
        // Builds a list over an ArchiveCompressDraft in this order: an icon row wired to
        // onAddFiles, a row from the draft, one row per entry in documents, two
        // ComposeScreenLambda rows, and the CardLambdas footer.
        6 -> {
            val state = first as ArchiveCompressDraft
            val onAddFiles = second as () -> Unit
            val onStartArchiver = third as (Any?) -> Any?
            val onManageContextMenu = fourth as ActivityResultLauncher<String>
            val list = argument as LazyListScope

            // This first row calls the IconItemContent result directly inside the item block,
            // while every later row is wrapped with composableLambdaInstance.
            list.item { IconItemContent(2, onAddFiles)() }
            list.item(content = composableLambdaInstance(1217250937, true, ScreenItemContent(state, 3)))
            // documents is read once, so the count, the key lambda, the content-type lambda and
            // the item content all work on this same list. An empty list adds no rows, and the
            // rows before and after it remain.
            val documents = state.documents
            val keySelector = KeyLambdas(11)
            // Keys come from ComposableLambda2 over keySelector and documents. They must be unique
            // within the list, since Compose lazy lists reject a key used twice.
            list.items(
                count = documents.size,
                key = ComposableLambda2(2, keySelector, documents),
                contentType = ListIndexGetter(documents, 0),
                itemContent = composableLambdaInstance(2039820996, true, ArchiveItemsContent(documents))
            )

            // ComposeScreenLambda takes its captured values in a per-use order: the draft comes
            // before the launcher here and after it in the next row.
            list.item(
                content = composableLambdaInstance(-1792653830, true, ComposeScreenLambda(3, state, onStartArchiver))
            )
            list.item(
                content = composableLambdaInstance(-507591301, true, ComposeScreenLambda(4, onManageContextMenu, state))
            )
            // The footer is added after every document row, so it always ends the list however
            // many documents there are.
            list.item(content = CardLambdas.archiveFooter)
            // The body returns Unit because the type is (Any?) -> Any? and the callers read no
            // result.
            Unit
        }

        // Registers every destination on the builder. Routes passed to navController.navigate must
        // match these strings exactly, since Navigation rejects an unknown route only when
        // navigating.
        7 -> {
            val viewModel = first as AppViewModel
            val navController = second as NavHostController
            val conversionViewModel = third as ConversionViewModel
            val context = fourth as Context
            val builder = argument as NavGraphBuilder

            // Registering home first does not make it the start destination; the NavHost that runs
            // this builder names its own start route.
            composable(
                builder, "home",
                composableLambdaInstance(-1430117588, true, ScreenRouteContent(viewModel, navController, 0))
            )
            // tasks is the only route built with AnimatedScreenContent, and the only one that gets
            // the ConversionViewModel and the Context.
            composable(
                builder, "tasks",
                composableLambdaInstance(
                    2070393109, true,
                    AnimatedScreenContent(conversionViewModel, viewModel, navController, context)
                )
            )
            // The trailing Int differs for every ScreenRouteContent in this block, with 0 through
            // 22 each used once.
            composable(
                builder, "history",
                composableLambdaInstance(-930155340, true, ScreenRouteContent(viewModel, navController, 17))
            )
            composable(
                builder, "settings",
                composableLambdaInstance(364263507, true, ScreenRouteContent(viewModel, navController, 18))
            )

            // Here, and for archive and pdf_tools, ScreenRouteContent receives navController
            // before viewModel, unlike the other routes that use it.
            composable(
                builder, "office_tools",
                composableLambdaInstance(1658682354, true, ScreenRouteContent(navController, viewModel, 19))
            )
            composable(
                builder, "convert",
                composableLambdaInstance(-1341866095, true, ScreenRouteContent(viewModel, navController, 20))
            )
            // privacy and licenses get only the NavController, and the NavigateUpAction instances
            // differ only by their second argument, 0 or 1.
            composable(
                builder, "privacy",
                composableLambdaInstance(-47447248, true, NavigateUpAction(navController, 0))
            )
            composable(
                builder, "licenses",
                composableLambdaInstance(1246971599, true, NavigateUpAction(navController, 1))
            )

            composable(
                builder, "batch",
                composableLambdaInstance(-1753576850, true, ScreenRouteContent(viewModel, navController, 21))
            )
            composable(
                builder, "batch_progress",
                composableLambdaInstance(-459158003, true, ScreenRouteContent(viewModel, navController, 22))
            )
            composable(
                builder, "archive",
                composableLambdaInstance(-8526431, true, ScreenRouteContent(navController, viewModel, 1))
            )
            composable(
                builder, "archive_compress",
                composableLambdaInstance(1285892416, true, ScreenRouteContent(viewModel, navController, 2))
            )
            composable(
                builder, "archive_extract",
                composableLambdaInstance(-1714656033, true, ScreenRouteContent(viewModel, navController, 3))
            )
            composable(
                builder, "pdf_tools",
                composableLambdaInstance(-420237186, true, ScreenRouteContent(navController, viewModel, 4))
            )
            composable(
                builder, "pdf_compress",
                composableLambdaInstance(874181661, true, ScreenRouteContent(viewModel, navController, 5))
            )
            composable(
                builder, "pdf_security",
                composableLambdaInstance(-2126366788, true, ScreenRouteContent(viewModel, navController, 6))
            )
            composable(
                builder, "pdf_crop",
                composableLambdaInstance(-831947941, true, ScreenRouteContent(viewModel, navController, 7))
            )
            composable(
                builder, "pdf_metadata",
                composableLambdaInstance(462470906, true, ScreenRouteContent(viewModel, navController, 8))
            )
            composable(
                builder, "pdf_watermark",
                composableLambdaInstance(1756889753, true, ScreenRouteContent(viewModel, navController, 9))
            )
            composable(
                builder, "pdf_page_manager",
                composableLambdaInstance(-1243658696, true, ScreenRouteContent(viewModel, navController, 10))
            )
            composable(
                builder, "images_to_pdf",
                composableLambdaInstance(1463752162, true, ScreenRouteContent(viewModel, navController, 11))
            )
            composable(
                builder, "pdf_to_images",
                composableLambdaInstance(-1536796287, true, ScreenRouteContent(viewModel, navController, 12))
            )
            composable(
                builder, "pdf_merge",
                composableLambdaInstance(-242377440, true, ScreenRouteContent(viewModel, navController, 13))
            )
            composable(
                builder, "pdf_split",
                composableLambdaInstance(1052041407, true, ScreenRouteContent(viewModel, navController, 14))
            )
            composable(
                builder, "pdf_delete",
                composableLambdaInstance(-1948507042, true, ScreenRouteContent(viewModel, navController, 15))
            )
            composable(
                builder, "pdf_rotate",
                composableLambdaInstance(-654088195, true, ScreenRouteContent(viewModel, navController, 16))
            )
            // Returns Unit once all routes are registered on the builder.
            Unit
        }

        // Handles a text change in three steps: write the string into state, then call preset with
        // the string, the current advanced value and the current extraParams value.
        8 -> {
            val preset = first as (Any?, Any?, Any?) -> Any?
            val state = second as MutableState<String>
            val advanced = third as MutableState<*>
            val extraParams = fourth as MutableState<*>
            val text = argument as String

            state.value = text
            // advanced may hold any Number, so an Int 40 becomes 40.0f. A null or non-number
            // advanced value, or an extraParams value that is not a WatermarkPosition, makes the
            // cast throw before preset is called, after state has already taken the text.
            preset.invoke(text, (advanced.value as Number).toFloat(), extraParams.value as WatermarkPosition)
            Unit
        }

        // Builds five fixed rows for a PdfToImagesDraft: a draft row, two ExportItemsContent rows,
        // a ToolItemContent row with the launcher, and the footer. None of them depends on a list
        // size.
        9 -> {
            val viewModel = first as PdfToImagesDraft
            val setSplitMode = second as (PdfToImagesDraft.() -> PdfToImagesDraft) -> Unit
            val setImageFormat = third as (String) -> Unit
            val onStartConversion = fourth as ActivityResultLauncher<String>
            val list = argument as LazyListScope

            list.item(content = composableLambdaInstance(765203637, true, ScreenItemContent(viewModel, 14)))
            // The two ExportItemsContent rows pass the draft and a setter in opposite orders; keep
            // each order as written.
            list.item(content = composableLambdaInstance(598454060, true, ExportItemsContent(setSplitMode, viewModel)))
            list.item(content = composableLambdaInstance(2108475885, true, ExportItemsContent(viewModel, setImageFormat)))
            list.item(content = composableLambdaInstance(-676469586, true, ToolItemContent(onStartConversion, 19)))
            list.item(content = PreviewComposables.pdfToImagesFooter)
            Unit
        }

        // Builds five fixed rows for a PdfRotatePagesDraft: a draft row, one row for each rotation
        // setter, a ComposeScreenLambda row with the launcher, and the footer.
        10 -> {
            val viewModel = first as PdfRotatePagesDraft
            // Star-projected function types are enough here because the setters are only handed to
            // PdfRotateItemContent and are never called in this method.
            val onSetRotation = second as Function1<*, Unit>
            val onSetAllPagesRotation = third as Function1<*, Unit>
            val onManageContextMenu = fourth as ActivityResultLauncher<String>
            val list = argument as LazyListScope

            list.item(content = composableLambdaInstance(-1330678077, true, ScreenItemContent(viewModel, 7)))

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

        // Lists every document of a PdfMergeDraft, then adds a spacer, a ComposeScreenLambda row
        // with the launcher, and a footer.
        11 -> {
            val viewModel = first as PdfMergeDraft
            val onMoveUp = second as Function2<*, *, *>
            val onToggle = third as Function1<*, *>
            val onStartMerge = fourth as ActivityResultLauncher<String>
            val list = argument as LazyListScope
            // documents is read once, as in kind 6. An empty list leaves only the spacer, action
            // and footer rows.
            val documents = viewModel.documents
            val keySelector = KeyLambdas(26)

            // Each document row's content gets the whole list, the draft and both callbacks rather
            // than one document, while items supplies the index.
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

            list.item(content = PreviewComposables.pdfMergeSpacer)
            list.item(
                content = composableLambdaInstance(1217041593, true, ComposeScreenLambda(18, onStartMerge, viewModel))
            )
            list.item(content = PreviewComposables.pdfMergeFooter)
            Unit
        }

        else -> {
            // Any other kind ends up here. It adds two fixed rows, then calls the captured content
            // function with the same LazyListScope so it can append more rows.
            val content = first as (Any?) -> Any?
            val onSetResizeMode = second as () -> Unit
            // Both quality values must be Strings; they are only passed on to ComposeScreenLambda
            // together with 20.
            val activeQuality = third as String
            val safeQuality = fourth as String
            val list = argument as LazyListScope

            list.item(content = composableLambdaInstance(1017963286, true, IconItemContent(13, onSetResizeMode)))
            list.item(
                content = composableLambdaInstance(1842092429, true, ComposeScreenLambda(20, activeQuality, safeQuality))
            )
            // Calling content after the two item calls keeps those rows on top; moving the call
            // earlier would put content's rows above them. The value content returns is ignored.
            content(list)
            Unit
        }
    }
}

/** Registers one destination of the graph; [content] is a composable lambda over the back-stack entry. */
@Suppress("UNCHECKED_CAST")
private fun composable(builder: NavGraphBuilder, route: String, content: Any) =
    builder.composable(route, content = content.asComposable<@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit>())

/** One row whose content is a compiled composable lambda (LazyItemScope, Composer, changed). */
@Suppress("UNCHECKED_CAST")
private fun LazyListScope.item(content: androidx.compose.runtime.internal.ComposableLambda) =
    item(content = content.asComposable<@Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit>())

/** [count] rows keyed by [key]; [contentType] and [itemContent] are the compiled lambdas of `items(list)`. */
@Suppress("UNCHECKED_CAST")
private fun LazyListScope.items(count: Int, key: (Int) -> Any, contentType: Any, itemContent: androidx.compose.runtime.internal.ComposableLambda) =
    items(
        count, key, contentType as (Int) -> Any?,
        itemContent.asComposable<@Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>(),
    )
