package app.conversion.ui;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import checks.ParamChecks;
import app.composables.NavStateRestorer;
import core.Unit;
import functions.LazyItemContent2;
import functions.ValueCallback;
import navigation.BackStackEntry;
import navigation.NavControllerState;
import support.ErrorReporter;

import java.util.List;
import java.util.Map;

/**
 * Body of the conversion-list destination. It reads groups and rows and passes them, with three
 * remembered callbacks, to ConversionListScreen.render.
 */
public final class AnimatedScreenContent implements LazyItemContent2 {
    // Fields
    public final ConversionViewModel scope;
    public final AppViewModel viewModel;
    public final NavControllerState navigator;
    public final Context context;

    public AnimatedScreenContent(ConversionViewModel scope, AppViewModel viewModel, NavControllerState navigator, Context context) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
        BackStackEntry backStackEntry = (BackStackEntry) obj2;
        Composer composer = (Composer) obj3;
        int iIntValue = ParamChecks.checkedInt((Integer) obj4, animatedContentScope, "$this$composable", backStackEntry, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2070393109, iIntValue, -1,
                    "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:258)");
        }

        ConversionViewModel conversionViewModel = this.scope;
        State value2 = ErrorReporter.collectAsState(conversionViewModel.groups, composer);
        State value3 = ErrorReporter.collectAsState(conversionViewModel.rows, composer);

        List list = (List) value2.getValue();
        Map map = (Map) value3.getValue();

        // Each remembered value is rebuilt only when an input changed instance or its slot is
        // still empty. Otherwise the stored callback is reused across recompositions.
        boolean zChangedInstance = composer.changedInstance(conversionViewModel);
        Object objRememberedValue = composer.rememberedValue();

        // rememberedValue reads slots in call order. The three remember blocks must keep this
        // order in every composition.
        if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
            // Function reference to ConversionViewModel.cancelTask(String)
            androidx.room.l_2 functionReference = new androidx.room.l_2(1, conversionViewModel, ConversionViewModel.class, "cancelTask", "cancelTask(Ljava/lang/String;)V", 0, 11);
            composer.updateRememberedValue(functionReference);
            objRememberedValue = functionReference;
        }

        ValueCallback cancelTask = (ValueCallback) objRememberedValue;

        AppViewModel appViewModel = this.viewModel;
        boolean changedViewModel = composer.changedInstance(appViewModel);
        NavControllerState navControllerState = this.navigator;
        // The non-short-circuit | makes both changedInstance calls run every time. With ||, a true
        // first result would skip the second check and shift the slots that follow.
        boolean changed = changedViewModel | composer.changedInstance(navControllerState);

        Object objRememberedValue2 = composer.rememberedValue();

        if (changed || objRememberedValue2 == Composer.Companion.getEmpty()) {
            objRememberedValue2 = new ConversionActionHandler(appViewModel, navControllerState, 2);
            composer.updateRememberedValue(objRememberedValue2);
        }

        ValueCallback d2 = (ValueCallback) objRememberedValue2;
        Context ctx = this.context;
        boolean changedContext = composer.changedInstance(ctx);
        Object objRememberedValue3 = composer.rememberedValue();

        if (changedContext || objRememberedValue3 == Composer.Companion.getEmpty()) {
            // Rebuilt only when the Context instance changes.
            objRememberedValue3 = new NavStateRestorer(ctx, 1);
            composer.updateRememberedValue(objRememberedValue3);
        }

        ConversionListScreen.render(list, map, cancelTask, d2, (ValueCallback) objRememberedValue3, composer, 0);

        Unit unit = Unit.INSTANCE;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return unit;
    }
}
