/*
 * Menu and dialog actions that first clear the open menu or dialogs in the app view model and then
 * move the navigation controller, with the destination picked by kind. Twenty-two kinds open the
 * pdf_tools route, four open archive, and two pop the back stack. Kind 28, and every value not
 * listed, closes dialogs and goes home. In each branch the view model call comes first and the
 * navigation call second.
 */
package app.conversion.ui;

import androidx.navigation.NavHostController;
import app.navigation.NavControllerState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0<Object> {
    // Fields
    public final int kind;
    public final AppViewModel viewModel;
    /**
     * Controller that every branch acts on, either through NavControllerState.navigateTo with a
     * route name or directly with popBackStack.
     */
    public final NavHostController navigator;

    public NavigationAction(AppViewModel viewModel, NavHostController navigator, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5, 10 to 23, 26 and 27 all dismiss the menu and open pdf_tools, so these
        // kinds differ only in number, not in effect.
        switch (this.kind) {
            case 0:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 1:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 2:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 3:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 4:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 5:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 6:
                // Kinds 6, 7, 24 and 25 are the only ones that open the archive route.
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "archive");
                break;
            case 7:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "archive");
                break;
            case 8:
                this.viewModel.dismissMenu();
                // Kinds 8 and 9 go back instead of opening a route; popBackStack returns whether
                // an entry was popped, and that result is dropped here.
                this.navigator.popBackStack();
                break;
            case 9:
                this.viewModel.dismissMenu();
                this.navigator.popBackStack();
                break;
            case 10:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 11:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 12:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 13:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 14:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 15:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 16:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 17:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 18:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 19:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 20:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 21:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 22:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 23:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 24:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "archive");
                break;
            case 25:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "archive");
                break;
            case 26:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 27:
                this.viewModel.dismissMenu();
                NavControllerState.navigateTo(this.navigator, "pdf_tools");
                break;
            case 28:
                // Kind 28 and the default branch differ from the rest: they call closeDialogs
                // rather than dismissMenu before heading home.
                this.viewModel.closeDialogs();
                NavControllerState.navigateTo(this.navigator, "home");
                break;
            // Any kind not matched above, including negatives and values from 29 up, takes this
            // home branch, so no kind returns without navigating.
            default:
                this.viewModel.closeDialogs();
                NavControllerState.navigateTo(this.navigator, "home");
                break;
        }
        // Unit is returned for every kind to meet the Function0 contract.
        return Unit.INSTANCE;
    }
}
