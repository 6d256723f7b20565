/*
 * Maps navigation routes to screens. A ScreenRouteContent holds the two objects a route needs and
 * a selector. When navigation invokes it with the raw composer, it runs its stored composable,
 * which picks the screen by selector and casts the two objects to that screen's parameter types.
 * HomeScreen is a list of hub cards, each navigating to one route by name.
 */
package screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.BatchProgressScreen
import app.conversion.ui.BatchScreen
import app.conversion.ui.ConvertScreen
import app.conversion.ui.HubCard
import app.conversion.ui.HubCardRow
import app.conversion.ui.IconItemContent
import app.conversion.ui.PrivacyHint
import app.conversion.ui.ScreenLambda
import app.conversion.ui.ScreenList
import com.ellezo.app.R

/**
 * Content of one route of the graph, chosen by [selector]. For the hub routes (selectors 1, 4 and
 * 19) [first] is the navigation controller and [second] the view model; for the others it is the
 * other way round.
 */
class ScreenRouteContent(
    private val first: Any?,
    private val second: Any?,
    private val selector: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * The screen body is kept as one composable lambda, built with the object; invoke calls it
     * directly with the composer and the flags it receives.
     */
    private val content: @Composable () -> Unit = { Content() }

    /** Called by navigation-compose with the AnimatedContentScope, the back-stack entry, the composer and the change flags. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, entry: Any?, composer: Any?, changed: Any?): Any? {
        (content as androidx.compose.runtime.internal.ComposableLambda)(composer as Composer, changed as Int)
        // The result is always Unit; the screen's effect is what it composes.
        return Unit
    }

    @Composable
    private fun Content() {
        // Each branch casts first and second to the types its screen takes, so a pair passed in
        // the wrong order fails with ClassCastException. Selectors 1 and 19 hold the controller
        // first and pass it straight on. Selector 4 also holds the controller first but calls
        // PdfToolsScreen, which takes the view model first, so it swaps them. Any selector not
        // listed composes nothing.
        when (selector) {
            // Selector 0 is the home screen defined below, with the view model first.
            0 -> HomeScreen(first as AppViewModel, second as NavHostController)
            1 -> ArchiveHubScreen(first as NavHostController, second as AppViewModel)
            2 -> ArchiveCompressScreen(first as AppViewModel, second as NavHostController)
            3 -> ArchiveExtractScreen(first as AppViewModel, second as NavHostController)
            4 -> PdfToolsScreen(second as AppViewModel, first as NavHostController)
            5 -> PdfCompressScreen(first as AppViewModel, second as NavHostController)
            6 -> PdfSecurityScreen(first as AppViewModel, second as NavHostController)
            7 -> PdfCropScreen(first as AppViewModel, second as NavHostController)
            8 -> PdfMetadataScreen(first as AppViewModel, second as NavHostController)
            9 -> PdfWatermarkScreen(first as AppViewModel, second as NavHostController)
            10 -> PdfPageManagerScreen(first as AppViewModel, second as NavHostController)
            11 -> ImagesToPdfScreen(first as AppViewModel, second as NavHostController)
            12 -> PdfToImagesScreen(first as AppViewModel, second as NavHostController)
            13 -> PdfMergeScreen(first as AppViewModel, second as NavHostController)
            14 -> PdfSplitScreen(first as AppViewModel, second as NavHostController)
            15 -> PdfDeletePagesScreen(first as AppViewModel, second as NavHostController)
            16 -> PdfRotatePagesScreen(first as AppViewModel, second as NavHostController)
            17 -> HistoryScreen(first as AppViewModel, second as NavHostController)
            18 -> SettingsScreen(first as AppViewModel, second as NavHostController)
            19 -> OfficeToolsScreen(first as NavHostController, second as AppViewModel)
            20 -> ConvertScreen(first as AppViewModel, second as NavHostController)
            21 -> BatchScreen(first as AppViewModel, second as NavHostController)
            22 -> BatchProgressScreen(first as AppViewModel, second as NavHostController)
            // The screens of the other routes are joined here by the issues that bring them.
            else -> Unit
        }
    }
}

/** The home screen: title with the settings button, the conversion modes as tool cards, the format sections. */
@Composable
private fun HomeScreen(viewModel: AppViewModel, navController: NavHostController) {
    ScreenList {
        // The header's button goes to settings; IconItemContent is built and invoked inside the
        // item.
        item("home-header") { IconItemContent(10) { navController.navigate("settings") }() }
        item("home-title") { ScreenLambda(28)(this) }
        // Three rows of hub cards, each card navigating by route name: convert and batch, then the
        // PDF editor and archives, then the office tools alone in the last row.
        item("home-tools-1") {
            HubCardRow(
                HubCard(R.string.tool_convert_title, R.string.tool_convert_subtitle, Icons.Outlined.Sync) { navController.navigate("convert") },
                HubCard(R.string.batch_configure_title, R.string.ui_rename_multi_empty_hint, Icons.Outlined.Image) { navController.navigate("batch") },
            )
        }
        item("home-tools-2") {
            HubCardRow(
                HubCard(R.string.pdf_editor_title, R.string.tool_pdf_merge_subtitle, Icons.Outlined.Description) { navController.navigate("pdf_tools") },
                HubCard(R.string.archive_title, R.string.tool_archive_compress_subtitle, Icons.Outlined.Folder) { navController.navigate("archive") },
            )
        }
        item("home-tools-3") {
            HubCardRow(HubCard(R.string.category_office_label, R.string.tool_office_pick_subtitle, Icons.Outlined.Article) { navController.navigate("office_tools") })
        }
        // The format sections and their hint come from ScreenLambda kinds invoked with the item
        // scope.
        item("home-formats") { ScreenLambda(26)(this) }
        item("home-formats-hint") { ScreenLambda(27)(this) }
        item("home-privacy") { PrivacyHint() }
    }
}
