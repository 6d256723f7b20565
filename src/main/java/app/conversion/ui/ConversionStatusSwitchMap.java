/*
 * Lookup table from ConversionStatus ordinal to a case number: PENDING 1, RUNNING 2, COMPLETED 3,
 * FAILED 4, CANCELLED 5, and 0 for any other constant. Each store sits in its own catch, so a
 * constant absent at run time leaves its slot at 0 instead of failing class setup.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.ConversionStatus;

public abstract class ConversionStatusSwitchMap {
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$ConversionStatus;

    static {
        int[] map = new int[ConversionStatus.values().length];
        try {
            map[ConversionStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ellezo$app$domain$model$ConversionStatus = map;
    }
}
