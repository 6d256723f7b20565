/*
 * Composable body for a navigation destination that shows the task center. On each composition it
 * collects the conversion view model's groups and rows as state, builds or reuses three callbacks,
 * and hands all five values to TaskCenterScreen. Callbacks are cached in the composer's remembered
 * slots and are rebuilt only when an instance they capture changes. Remembered slots are
 * positional, so the three remember steps must keep their order from one composition to the next.
 */
package app.conversion.ui;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;
import app.composables.NavStateRestorer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.List;
import java.util.Map;

public final class AnimatedScreenContent implements Function4 {
    // Fields
    public final ConversionViewModel conversionViewModel;
    public final AppViewModel viewModel;
    public final NavHostController navigator;
    public final Context context;

    public AnimatedScreenContent(ConversionViewModel conversionViewModel, AppViewModel viewModel, NavHostController navigator, Context context) {
        this.conversionViewModel = conversionViewModel;
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) obj2;
        Composer composer = (Composer) obj3;
        int changedFlags = ((Integer) obj4).intValue();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2070393109, changedFlags, -1,
                    "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:258)");
        }

        ConversionViewModel conversionViewModel = this.conversionViewModel;
        // Each collected state reads the flow's latest value and makes this body recompose when
        // the flow emits; groups are read as a list and rows as a map of cards.
        State groupsState = SnapshotStateKt.collectAsState(conversionViewModel.getGroups(), null, composer, 0, 1);
        State rowsState = SnapshotStateKt.collectAsState(conversionViewModel.getRows(), null, composer, 0, 1);

        List groups = (List) groupsState.getValue();
        Map cards = (Map) rowsState.getValue();

        boolean changedConversionViewModel = composer.changedInstance(conversionViewModel);
        Object objRememberedValue = composer.rememberedValue();

        // The empty marker means first composition, so the cancel lambda is built once and then
        // reused until a different view model instance arrives.
        if (changedConversionViewModel || objRememberedValue == Composer.Companion.getEmpty()) {
            // Function reference to ConversionViewModel.cancelTask(String)
            Function1<String, Unit> functionReference = taskId -> {
                conversionViewModel.cancelTask(taskId);
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(functionReference);
            objRememberedValue = functionReference;
        }

        Function1 cancelTask = (Function1) objRememberedValue;

        AppViewModel appViewModel = this.viewModel;
        boolean changedViewModel = composer.changedInstance(appViewModel);
        NavHostController navControllerState = this.navigator;
        // The bitwise or runs both changedInstance calls every time, so each compares against its
        // own slot even when the first already reports a change.
        boolean changed = changedViewModel | composer.changedInstance(navControllerState);

        Object objRememberedValue2 = composer.rememberedValue();

        if (changed || objRememberedValue2 == Composer.Companion.getEmpty()) {
            // The retry handler is ConversionActionHandler kind 2 over the app view model and
            // controller; a new instance of either replaces it.
            objRememberedValue2 = new ConversionActionHandler(appViewModel, navControllerState, 2);
            composer.updateRememberedValue(objRememberedValue2);
        }

        Function1 onRetry = (Function1) objRememberedValue2;
        Context ctx = this.context;
        boolean changedContext = composer.changedInstance(ctx);
        Object objRememberedValue3 = composer.rememberedValue();

        if (changedContext || objRememberedValue3 == Composer.Companion.getEmpty()) {
            // NavStateRestorer is built with kind 1 and the context, and only a new Context
            // instance rebuilds it.
            objRememberedValue3 = new NavStateRestorer(1, ctx);
            composer.updateRememberedValue(objRememberedValue3);
        }

        TaskCenterScreenKt.TaskCenterScreen(groups, cards, cancelTask, onRetry, (Function1) objRememberedValue3, composer, 0);

        Unit unit = Unit.INSTANCE;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return unit;
    }
}
