package app.conversion.ui;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler that clears view-model state before navigating. Variants 0 to 2 reset the
 * single-file form, and 3 and above reset the hub flow. Variants 1 and 2 go to the "home" route,
 * and the rest pop the back stack.
 */
public final class NavigationActions implements Function0 {
    public final int variant;
    public final AppViewModel controller;
    public final NavHostController navController;

    public NavigationActions(AppViewModel controller, NavHostController navController, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.controller.resetSingleForm();
                this.navController.popBackStack();
                break;
            case 1:
                this.controller.resetSingleForm();
                this.navController.navigate("home");
                break;
            case 2:
                this.controller.resetSingleForm();
                this.navController.navigate("home");
                break;
            case 3:
                this.controller.resetHubFlow();
                this.navController.popBackStack();
                break;
            default:
                this.controller.resetHubFlow();
                this.navController.popBackStack();
                break;
        }
        return Unit.INSTANCE;
    }
}
