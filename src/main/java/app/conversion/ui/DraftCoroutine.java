/*
 * Coroutine bodies for the app view model, chosen by kind. Kind 0 counts the entries in the
 * benchmark store and publishes that count to countState; kinds 1 to 3 each call refresh. create
 * builds a fresh copy with the same view model and kind, invoke runs that copy's body straight
 * away, and invokeSuspend holds the work itself. No body here makes a suspending call.
 */
package app.conversion.ui;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.MutableStateFlow;
import functions.ComposableAction;
import kotlinx.coroutines.CoroutineScope;
import storage.BenchmarkStore;

public final class DraftCoroutine extends SuspendLambda implements ComposableAction {
    // Fields
    public final int kind;
    public final AppViewModel viewModel;

    public DraftCoroutine(AppViewModel viewModel, Continuation continuation, int kind) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new DraftCoroutine(this.viewModel, continuation, 0);
            case 1:
                return new DraftCoroutine(this.viewModel, continuation, 1);
            case 2:
                return new DraftCoroutine(this.viewModel, continuation, 2);
            default:
                return new DraftCoroutine(this.viewModel, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int branch = this.kind;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (branch) {
            case 0:
                Unit unit = Unit.INSTANCE;
                // The body runs on a new copy tied to the given continuation; its return value is
                // dropped and Unit is returned.
                DraftCoroutine draft = (DraftCoroutine) create(scope, continuation);
                draft.invokeSuspend(unit);
                return unit;
            case 1:
                Unit unit2 = Unit.INSTANCE;
                DraftCoroutine draft2 = (DraftCoroutine) create(scope, continuation);
                draft2.invokeSuspend(unit2);
                return unit2;
            case 2:
                Unit unit3 = Unit.INSTANCE;
                DraftCoroutine draft3 = (DraftCoroutine) create(scope, continuation);
                draft3.invokeSuspend(unit3);
                return unit3;
            default:
                Unit unit4 = Unit.INSTANCE;
                DraftCoroutine draft4 = (DraftCoroutine) create(scope, continuation);
                draft4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows the exception when the incoming result is a failure;
                // with the Unit passed by invoke it does nothing.
                ResultKt.throwOnFailure(result);
                MutableStateFlow countState = appViewModel.countState;
                // The count is the size of the whole list returned by all(); for example, 3 saved
                // benchmarks publish 3.
                int size = ((BenchmarkStore) appViewModel.benchmarks.store).all().size();
                countState.setValue(new Integer(size));
                return unit;
            case 1:
                ResultKt.throwOnFailure(result);
                appViewModel.refresh();
                return unit;
            case 2:
                ResultKt.throwOnFailure(result);
                appViewModel.refresh();
                return unit;
            default:
                ResultKt.throwOnFailure(result);
                appViewModel.refresh();
                return unit;
        }
    }
}
