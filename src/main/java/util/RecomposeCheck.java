package util;

import kotlin.jvm.internal.Intrinsics;

/** The null checks of a composable destination's two parameters, outlined into one call. */
public final class RecomposeCheck {
    private RecomposeCheck() {
    }

    /** Checks both parameters for null and returns the unboxed change flags. */
    public static int changedFlags(Integer changed, Object first, String firstName, Object second, String secondName) {
        Intrinsics.checkNotNullParameter(first, firstName);
        Intrinsics.checkNotNullParameter(second, secondName);
        return changed.intValue();
    }
}
