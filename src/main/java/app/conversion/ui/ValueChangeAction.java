/*
 * Click action for one fixed number. It writes that number into valueState, then reports it
 * through onChange along with the current name and watermark position.
 */
package app.conversion.ui;

import androidx.compose.runtime.MutableState;

import app.convert.WatermarkPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ValueChangeAction implements Function0 {
    public final float value;
    public final Function3 onChange;
    public final MutableState valueState;
    public final MutableState nameState;
    public final MutableState settingsState;

    public ValueChangeAction(float value, Function3 onChange, MutableState valueState, MutableState nameState, MutableState settingsState) {
        this.value = value;
        this.onChange = onChange;
        this.valueState = valueState;
        this.nameState = nameState;
        this.settingsState = settingsState;
    }
    @Override
    public final Object invoke() {
        float value = this.value;
        this.valueState.setValue(Float.valueOf(value));
        String name = (String) this.nameState.getValue();
        // The stored field is passed rather than a fresh read of valueState, so onChange receives
        // exactly this.value. For example, it receives 0.5 when the action is built with 0.5f.
        float current = this.value;
        // settingsState must hold a WatermarkPosition or null, or the cast throws.
        WatermarkPosition settings = (WatermarkPosition) this.settingsState.getValue();
        // Float.valueOf boxes the number because Function3 takes Object arguments, and the result
        // of onChange is dropped.
        this.onChange.invoke(name, Float.valueOf(current), settings);
        return Unit.INSTANCE;
    }
}
