/*
 * Wraps a bound receiver as a Kotlin zero-argument function whose call pops that controller's back
 * stack, returning whether anything was popped.
 */
package app.conversion.ui;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to the navigation controller's popBackStack, as a zero-argument function. */
public final class MethodReferenceLambda extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public MethodReferenceLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The receiver given to the constructor must be a NavController, or this cast throws on
        // each call.
        return ((NavController) this.receiver).popBackStack();
    }
}
