/*
 * Builds the app's root screen around one navigation controller, one snackbar host state and one
 * permission launcher, all remembered across recompositions. The view model's message and result
 * flows are collected with lifecycle awareness, and three LaunchedEffects react to them: one shows
 * messages in the snackbar, one asks for notification permission from the result, and one
 * navigates from the result and current route. Each effect is cancelled and restarted when any of
 * its keys changes. The Scaffold places the bottom bar and snackbar host around AppNavHost, which
 * gets the view models, the controller and the scaffold padding.
 */
package app.conversion.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.activity.result.contract.ActivityResultContracts
import effects.SnackbarEffect
import app.pdf.task.PdfTaskCoroutine
import app.composables.NavigationEffect

@Composable
fun ElleZoApp(
    viewModel: AppViewModel = viewModel(),
    conversionViewModel: ConversionViewModel = viewModel(),
) {
    val navController = rememberNavController()
    val currentEntry by navController.currentBackStackEntryAsState()
    val currentRoute = currentEntry?.destination?.route
    val messageState = viewModel.message.collectAsStateWithLifecycle()
    val resultState = viewModel.result.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The permission callback ignores the granted flag, so denial and approval lead to the same
    // outcome here. Wrapping it in remember keeps the same lambda instance across recompositions.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), remember { { _: Boolean -> } })
    // Keyed on the message value, so each new message cancels any snackbar effect still running
    // and starts a fresh one.
    LaunchedEffect(messageState.value, SnackbarEffect(messageState, snackbarHostState, viewModel, null, 10))
    LaunchedEffect(resultState.value, PdfTaskCoroutine().requestNotificationPermission(resultState, launcher))
    // Keyed on both the result and the route, so navigation is re-evaluated after either one
    // changes, including a back press with the same result.
    LaunchedEffect(
        resultState.value,
        currentRoute,
        NavigationEffect(2, resultState, currentRoute, navController),
    )
    // Zero content insets mean the paddingValues passed to AppNavHost hold only the space of the
    // scaffold's own bars. System insets are left for the content to handle.
    Scaffold(
        bottomBar = { AppBottomBar(currentRoute, navController) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { paddingValues ->
        AppNavHost(viewModel, navController, conversionViewModel, paddingValues)
    }
}
