package effects;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;
import kotlin.jvm.functions.Function1;
import ui.pdf.LibraryLambdas;

/**
 * lifecycle-runtime-compose's LifecycleStartEffectImpl (the effect that runs a block on each
 * ON_START and disposes its result on ON_STOP), as ui.pdf.PdfScreenLambda (kind 0) restarts it. The
 * library keeps it private.
 */
public final class LifecycleStartEffects {
    private LifecycleStartEffects() {}

    public static void observeLifecycle(LifecycleOwner owner, LifecycleStartStopEffectScope scope, Function1 effects, Composer composer, int changed) {
        LibraryLambdas.callHidden(LifecycleEffectKt.class, "LifecycleStartEffectImpl",
                new Class<?>[] {LifecycleOwner.class, LifecycleStartStopEffectScope.class, Function1.class, Composer.class, int.class},
                owner, scope, effects, composer, changed);
    }
}
