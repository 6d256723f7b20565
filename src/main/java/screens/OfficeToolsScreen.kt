package screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.ClickHandler
import app.conversion.ui.ConversionActionHandler
import app.conversion.ui.HubHeader
import app.conversion.ui.IconItemContent
import app.conversion.ui.PrivacyHint
import app.conversion.ui.ScreenList
import app.conversion.ui.ToolCard
import com.ellezo.app.R

/**
 * The office hub: its back button and one card that picks a document (ClickHandler kind 3, the
 * Office types and any file). The pick goes to ConversionActionHandler kind 1 like any single
 * file: an Office document gets the answer that this edition lacks Office conversion, any other
 * file opens on the convert screen.
 */
@Composable
internal fun OfficeToolsScreen(navController: NavHostController, viewModel: AppViewModel) {
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) ConversionActionHandler(viewModel, navController, 1)(uri)
    }
    val pickDocument = remember(picker) { ClickHandler(picker, 3) }
    ScreenList {
        item("office-header") { HubHeader(IconItemContent(1) { navController.popBackStack() }, stringResource(R.string.category_office_label)) }
        item("office-pick") {
            ToolCard(
                stringResource(R.string.tool_office_pick_title),
                stringResource(R.string.tool_office_pick_subtitle),
                Icons.Outlined.Description,
                Modifier.fillMaxWidth(),
            ) { pickDocument.invoke() }
        }
        item("office-privacy") { PrivacyHint() }
    }
}
