package app.conversion.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.lazy.layout.ComposeContentLambda
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.ui.actions.ComposeScreenLambda
import theme.AppColors

/** The bottom bar: one item per [navItems] entry, the one whose route is [currentRoute] selected. */
@Composable
fun AppBottomBar(currentRoute: String?, navController: NavHostController) {
    NavigationBar(containerColor = AppColors.Surface) {
        ComposeScreenLambda(7, currentRoute ?: "", navController).invoke(this, currentComposer, 0)
    }
}

/** The app's navigation graph, starting at "home", inside the scaffold's padding. */
@Composable
fun AppNavHost(
    viewModel: AppViewModel,
    navController: NavHostController,
    conversionViewModel: ConversionViewModel,
    paddingValues: PaddingValues,
) {
    val context = LocalContext.current
    NavHost(
        navController = navController,
        startDestination = "home",
        modifier = Modifier.padding(paddingValues),
    ) {
        ComposeContentLambda(viewModel, navController, conversionViewModel, context, 7).invoke(this)
    }
}
