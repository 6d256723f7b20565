/*
 * Draws the body of a preset chip: a start-aligned column with 2 dp between children and padding
 * of 16 and 11 dp. It holds a title at 14 sp in medium weight and a subtitle at 11 sp. The
 * selected flag picks both text colors: the theme's onPrimary color when selected, otherwise fixed
 * AppColors values. invoke builds the column node by hand, so the node start, its setup, the two
 * texts and endNode must stay in that order.
 */
package app.conversion.ui;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import node.ComposeNodeHelper;
import theme.AppColors;

public final class PresetChipContent implements Function2 {
    public final boolean selected;
    public final String title;
    public final String subtitle;

    public PresetChipContent(String title, String subtitle, boolean selected) {
        this.selected = selected;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // When (changed & 3) == 2 the first argument is false and the composer may skip the body,
        // as for changed = 2. Values 0, 1 and 3 make it run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1228787303, changed, -1, "com.ellezo.app.ui.PresetChip.<anonymous> (PresetStrip.kt:103)");
            }
            Modifier padded = JavaComposeCalls.paddingDp(Modifier.Companion, 16f, 11f);
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(JavaComposeCalls.spacedByDp(2f), Alignment.Companion.getStart(), composer, 6);
            // The composite key hash is folded from long to int and stored on the node below.
            int key = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, padded);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            // A missing applier is reported through invalidApplier before any node is started.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new node is created with the ComposeUiNode constructor; on
            // later passes the existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The measure policy, composition locals, key hash and modifier are written to the
            // node before its children are emitted.
            ComposeNodeHelper.setPolicyAndLocals(companion, composer, measurePolicy, composer, currentLocalMap);
            ComposeNodeHelper.set(composer, modifier, ComposeNodeHelper.updateKeyHash(companion, composer, key, composer));
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            long titleSize = TextUnitKt.getSp(14);
            FontWeight medium = FontWeight.Companion.getMedium();
            boolean selected = this.selected;
            long titleColor;
            if (selected) {
                // Each color branch opens its own replace group with a distinct key. A change of
                // the selected flag therefore swaps groups instead of reusing the other branch's
                // slots.
                composer.startReplaceGroup(-14924166);
                titleColor = JavaComposeCalls.onPrimary(composer, 0);
                composer.endReplaceGroup();
            } else {
                // The unselected branch still starts and ends an empty group, which keeps the
                // group structure paired.
                composer.startReplaceGroup(-14923692);
                composer.endReplaceGroup();
                titleColor = AppColors.presetTitle;
            }
            JavaComposeCalls.ChipText(this.title, titleColor, titleSize, medium, composer, 0);
            long subtitleSize = TextUnitKt.getSp(11);
            long subtitleColor;
            if (selected) {
                composer.startReplaceGroup(-14918598);
                subtitleColor = JavaComposeCalls.onPrimary(composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-14918122);
                composer.endReplaceGroup();
                subtitleColor = AppColors.presetSubtitle;
            }
            // A null font weight is passed for the subtitle, unlike the medium weight of the
            // title.
            JavaComposeCalls.ChipText(this.subtitle, subtitleColor, subtitleSize, null, composer, 0);
            // Closes the node opened by startReusableNode above.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the composer jumps past this group and the node from the previous
            // pass stays as it was.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
