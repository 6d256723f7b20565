package app.conversion.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler that clears view-model state before navigating. Variants 0 to 2 reset the
 * single-file form, and 3 and above reset the hub flow. Variants 1 and 2 go to the "home" route,
 * and the rest call b().
 */
public final class NavigationActions implements Function0 {
    public final int variant;
    public final AppViewModel controller;
    public final f0.s navController;

    public NavigationActions(AppViewModel controller, f0.s navController, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.controller.resetSingleForm();
                this.navController.b();
                break;
            case 1:
                this.controller.resetSingleForm();
                f0.s.c(this.navController, "home");
                break;
            case 2:
                this.controller.resetSingleForm();
                f0.s.c(this.navController, "home");
                break;
            case 3:
                this.controller.resetHubFlow();
                this.navController.b();
                break;
            default:
                this.controller.resetHubFlow();
                this.navController.b();
                break;
        }
        return Unit.INSTANCE;
    }
}
