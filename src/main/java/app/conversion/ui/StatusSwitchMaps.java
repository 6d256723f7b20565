/*
 * Lookup table from ConversionStatus ordinal to a case number in the order PENDING 1, RUNNING 2,
 * FAILED 3, CANCELLED 4, COMPLETED 5, with 0 for any other constant. The order differs from
 * ConversionStatusSwitchMap, so a switch must read the table it was written against.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.ConversionStatus;
import androidx.work.WorkInfo.State;

public abstract class StatusSwitchMaps {
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$ConversionStatus;

    static {
        // The array is sized by the enum's length, so every ordinal has a slot and unlisted ones
        // read 0.
        int[] map = new int[ConversionStatus.values().length];
        try {
            map[ConversionStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConversionStatus.COMPLETED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after all five stores, so readers see the finished table.
        $SwitchMap$com$ellezo$app$domain$model$ConversionStatus = map;
        // These slots use fixed indices, not ordinals: 0→1, 2→2, 3→3, 4→4, 1→5. WorkInfo.State must
        // have at least five constants. A shorter enum throws ArrayIndexOutOfBoundsException,
        // which is not caught here and fails class initialization.
        int[] workMap = new int[State.values().length];
        try {
            workMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            State status = State.RUNNING;
            workMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            State status = State.RUNNING;
            workMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            State status = State.RUNNING;
            workMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            State status = State.RUNNING;
            workMap[1] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
