/*
 * Click handler that reports a fixed index to a callback. Kinds 0 and 1 pass the index with a step
 * of -1 or +1 to a two-argument action; any other kind passes just the index.
 */
package app.conversion.ui;

import kotlin.Function;
import kotlin.Unit;
import functions.ClickAction;
import functions.ComposableAction;
import functions.ValueCallback;

public final class IndexedCallback implements ClickAction {
    // Fields
    public final int kind;
    public final Function callback;
    public final int index;

    public IndexedCallback(Function callback, int index, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The callback is cast per kind, so it must be a ComposableAction for kinds 0 and 1 and a
        // ValueCallback otherwise, or the click throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((ComposableAction) this.callback).invoke(Integer.valueOf(this.index), -1);
                break;
            case 1:
                ((ComposableAction) this.callback).invoke(Integer.valueOf(this.index), 1);
                break;
            default:
                ((ValueCallback) this.callback).invoke(Integer.valueOf(this.index));
                break;
        }
        return Unit.INSTANCE;
    }
}
