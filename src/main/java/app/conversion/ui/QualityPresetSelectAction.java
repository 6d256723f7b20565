/*
 * Click action bound to one QualityPreset: invoking it passes that preset to onPreset and returns
 * Unit. A list of options can therefore give each entry its own instance.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.QualityPreset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class QualityPresetSelectAction implements Function0 {
    public final int kind;
    public final Function1 onPreset;
    /**
     * Set once in the constructor, so every invocation reports this same value.
     */
    public final QualityPreset preset;

    public QualityPresetSelectAction(Function1 onPreset, QualityPreset preset, int kind) {
        this.kind = kind;
        this.onPreset = onPreset;
        this.preset = preset;
    }
    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0: {
                // The callback's return value is ignored and Unit is returned in its place. An
                // exception thrown by onPreset propagates to the caller.
                this.onPreset.invoke(this.preset);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                this.onPreset.invoke(this.preset);
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                this.onPreset.invoke(this.preset);
                result = Unit.INSTANCE;
                break;
            }
            default: {
                this.onPreset.invoke(this.preset);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
