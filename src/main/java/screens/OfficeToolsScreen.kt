package screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.ClickHandler
import app.conversion.ui.ConversionActionHandler
import app.conversion.ui.IconItemContent
import app.conversion.ui.PrivacyHint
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
    val pickDocument = remember(picker) { ClickHandler(c.m_2(picker), 3) }
    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item("office-header") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconItemContent(1) { navController.popBackStack() }()
                Text(stringResource(R.string.category_office_label), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
            }
        }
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
