/*
 * Supplies the content of a navigation destination. invoke casts the scope, back-stack entry,
 * composer and flags, then shows one of two settings pages. Each branch remembers a lambda built
 * from the stored NavHostController and its popBackStack method and hands it to the page as its
 * back action. Tracing is opened and closed around the body only while a trace is in progress.
 */
package app.conversion.ui;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import util.RecomposeCheck;

/**
 * Content for a navigation destination that shows a page whose back button pops the back stack.
 * Variant 0 shows the privacy page. Any other value shows the licenses page.
 */
public final class NavigateUpAction implements Function4 {
    public final int variant;
    /**
     * Read on each call and compared by instance with changedInstance, which decides when the
     * remembered callback is rebuilt.
     */
    public final NavHostController navController;

    public NavigateUpAction(NavHostController navController, int variant) {
        this.variant = variant;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object $this$composable, Object entry, Object composer, Object changedFlags) {
        AnimatedContentScope scope = (AnimatedContentScope) $this$composable;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) entry;
        Composer composerImpl = (Composer) composer;
        Integer changed = (Integer) changedFlags;
        switch (this.variant) {
            case 0: {
                // The result is only passed to traceEventStart; nothing else here uses it.
                int updateChangedFlags = RecomposeCheck.changedFlags(changed, scope, "$this$composable", backStackEntry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-47447248, updateChangedFlags, -1, "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:368)");
                }
                NavHostController controller = this.navController;
                // The callback is rebuilt on first composition and whenever the controller
                // instance changes. The page then gets the same lambda across recompositions,
                // and never one bound to an older controller.
                boolean changedInstance = composerImpl.changedInstance(controller);
                Object rememberedValue = composerImpl.rememberedValue();
                if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                    // The lambda is built from the controller, its class, and the popBackStack
                    // name and signature. The last argument is 18 here and 19 in the licenses
                    // branch.
                    rememberedValue = new MethodReferenceLambda(0, controller, NavHostController.class, "popBackStack", "popBackStack()Z", 8, 18);
                    composerImpl.updateRememberedValue(rememberedValue);
                }
                SettingsPagesKt.PrivacyPage((Function0) rememberedValue, composerImpl, 0);
                // Closes the trace only when one is in progress, matching the start call above.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            // Any variant other than 0, negative values included, shows the licenses page.
            default: {
                int updateChangedFlags2 = RecomposeCheck.changedFlags(changed, scope, "$this$composable", backStackEntry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1246971599, updateChangedFlags2, -1, "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:371)");
                }
                NavHostController controller2 = this.navController;
                // Same remember rule as the privacy branch: a changed controller instance or an
                // empty slot builds a new lambda.
                boolean changedInstance2 = composerImpl.changedInstance(controller2);
                Object rememberedValue2 = composerImpl.rememberedValue();
                if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                    rememberedValue2 = new MethodReferenceLambda(0, controller2, NavHostController.class, "popBackStack", "popBackStack()Z", 8, 19);
                    composerImpl.updateRememberedValue(rememberedValue2);
                }
                SettingsPagesKt.LicensesPage((Function0) rememberedValue2, composerImpl, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
