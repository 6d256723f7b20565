/*
 * Applies one watermark position. It stores the position in shared state, then reports the current
 * name text, the current numeric value and the position together through onApply. The three
 * MutableState fields are shared with any composable that reads them, so the position change is
 * visible there as well.
 */
package app.conversion.ui;

import androidx.compose.runtime.MutableState;

import app.convert.WatermarkPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Click action that sets a watermark position. Both kind branches are identical.
 */
public final class SettingsFieldAction implements Function0 {
    public final int kind;
    public final WatermarkPosition settings;
    public final Function3 onApply;
    public final MutableState settingsState;
    public final MutableState nameState;
    public final MutableState qualityState;

    public SettingsFieldAction(WatermarkPosition settings, Function3 onApply, MutableState settingsState, MutableState nameState, MutableState qualityState, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.onApply = onApply;
        this.settingsState = settingsState;
        this.nameState = nameState;
        this.qualityState = qualityState;
    }
    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0: {
                // The state is written before the callback, so code that reads settingsState
                // during onApply already sees the new position.
                this.settingsState.setValue(this.settings);
                String value = (String) this.nameState.getValue();
                // This throws NullPointerException if qualityState holds null, and
                // ClassCastException if it holds something other than a Number. nameState may hold
                // null, which is passed on.
                float quality = ((Number) this.qualityState.getValue()).floatValue();
                this.onApply.invoke(value, Float.valueOf(quality), this.settings);
                result = Unit.INSTANCE;
                break;
            }
            default: {
                this.settingsState.setValue(this.settings);
                String value = (String) this.nameState.getValue();
                float quality = ((Number) this.qualityState.getValue()).floatValue();
                this.onApply.invoke(value, Float.valueOf(quality), this.settings);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
