/*
 * Restarts one of two settings pages with a stored content callback and the Composer passed in as
 * the first argument, so the page can be redrawn with the same inputs.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 restarts PrivacyPage and any other kind restarts LicensesPage, each with the
 * captured content.
 */
public final class ContentChangedBitsLambda implements Function2 {
    public final int kind;
    public final Function0 content;
    public final int changedBits;

    public ContentChangedBitsLambda(int changedBits, int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
        this.changedBits = changedBits;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        // For either kind, this cast throws ClassCastException if the first argument is not a
        // Composer.
        Composer composer = (Composer) p1;
        switch (this.kind) {
            case 0: {
                // ORing 1 forces the page to run. Apart from updateChangedFlags, changedBits is
                // passed through as stored.
                SettingsPagesKt.PrivacyPage(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
            default: {
                SettingsPagesKt.LicensesPage(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
