/*
 * Binds one int to a one-argument callback so it can be handed out as a no-argument action. invoke
 * boxes the stored value, passes it to onValue and returns Unit. Every branch of the switch runs
 * the same steps, so the variant does not change the outcome.
 */
package app.conversion.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final int variant;
    public final Function1 onValue;
    /**
     * Boxed to an Integer on each call, so the callback receives an Integer object rather than a
     * primitive.
     */
    public final int value;

    /**
     * The arguments come in the order value, variant, callback, which differs from the field
     * order.
     */
    public IntCallbackAction(final int value, final int variant, final Function1 onValue) {
        this.variant = variant;
        this.onValue = onValue;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                // The callback's own return value is dropped; invoke always returns Unit.
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 1: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 2: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 3: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 4: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 5: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            case 6: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
            // Takes 7 and above and any negative variant.
            default: {
                Integer n = this.value;
                Function1 onValue = this.onValue;
                onValue.invoke(n);
                return Unit.INSTANCE;
            }
        }
    }
}
