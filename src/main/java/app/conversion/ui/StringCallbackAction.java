/*
 * Binds one string to a one-argument callback as a no-argument action. invoke passes the stored
 * text to onText and returns Unit, dropping the callback's result. Both branches are the same.
 */
package app.conversion.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final int variant;
    public final Function1 onText;
    public final String text;

    /**
     * Takes the variant first, then the text, then the callback.
     */
    public StringCallbackAction(final int variant, final String text, final Function1 onText) {
        this.variant = variant;
        this.onText = onText;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String str = this.text;
                Function1 onText = this.onText;
                onText.invoke(str);
                return Unit.INSTANCE;
            }
            default: {
                String str = this.text;
                Function1 onText = this.onText;
                onText.invoke(str);
                return Unit.INSTANCE;
            }
        }
    }
}
