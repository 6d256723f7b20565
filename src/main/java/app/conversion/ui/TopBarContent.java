/*
 * Slot content for one navigation item. Kind 0 renders it as an icon with its label as the
 * description; any other kind renders plain label text. Both branches resolve the label from
 * labelId each time the body runs, not once at construction.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TopBarContent implements Function2<Object, Object, Object> {
    // Fields
    public final NavItem item;
    public final int kind;

    public TopBarContent(NavItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // The call passes whether the low two bits differ from 2, along with the force
                // bit. When changed is 2 and nothing forces a run, the composer may return false,
                // and skipToGroupEnd keeps the output from the last run.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The trace calls are guarded, so they cost nothing unless a trace is
                    // recording.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1769084726, changed, -1,
                                "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:190)");
                    }
                    NavItem navItem = this.item;
                    String label = StringResources_androidKt.stringResource(navItem.labelId, composer, 0);
                    // The resolved label doubles as the icon's description, so the icon carries
                    // the same text the other kind shows.
                    JavaComposeCalls.IconWithDescription(navItem.icon, label, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                Composer composer2 = (Composer) composerArg;
                int changed2 = (Integer) changedArg;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1390025575, changed2, -1,
                                "com.ellezo.app.ui.ElleZoApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ElleZoApp.kt:193)");
                    }
                    JavaComposeCalls.PlainText(StringResources_androidKt.stringResource(this.item.labelId, composer2, 0), composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
