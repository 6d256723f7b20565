/*
 * Click handler that hands the current contents of a state to a callback, then clears the contents
 * and unsets a selection flag. Kind 0 reads a string and resets it to an empty string; any other
 * kind reads a set and resets it to the empty set.
 */
package app.conversion.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.collections.EmptySet;
import functions.ClickAction;
import functions.ValueCallback;

import java.util.Set;

public final class ClearStateAction implements ClickAction {
    // Fields
    public final int kind;
    public final ValueCallback callback;
    public final MutableState text;
    public final MutableState selected;

    public ClearStateAction(ValueCallback valueCallback, MutableState mutableState, MutableState mutableState2, int i0) {
        this.kind = i0;
        this.callback = valueCallback;
        this.text = mutableState;
        this.selected = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = (String) this.text.getValue();
                // The value is read before the reset, so the callback gets what was entered, not
                // the cleared value.
                this.callback.invoke(str);
                this.text.setValue("");
                this.selected.setValue(Boolean.FALSE);
                break;
            default:
                Set set = (Set) this.text.getValue();
                this.callback.invoke(set);
                this.text.setValue(EmptySet.INSTANCE);
                this.selected.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
