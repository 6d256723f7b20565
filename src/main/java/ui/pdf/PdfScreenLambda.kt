/*
 * Packs one composable call and its three arguments into a ComposableAction, with kind choosing
 * which function runs when the composer invokes it. Kinds 1 to 9 hand the stored arguments,
 * changedFlags and the incoming mask to restart helpers, so that a recompose scope can call the
 * same function again. Kinds 0 and 10 to 13 call a composable directly, with bit 0 of changedFlags
 * forced on. Kind 14, and any kind not listed, draws one row of the PDF page manager list; in that
 * branch changedFlags holds the row's position instead of flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package ui.pdf

import android.view.View
import androidx.compose.foundation.CanvasKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.material3.ExposedDropdownMenu_androidKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.SegmentedButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TimePickerDialogKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.RecomposeScopeImplKt
import node.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import app.composables.EntryOwnersProvider
import app.conversion.ui.ConversionScreen
import app.conversion.ui.FeatureItems
import app.conversion.ui.MoveDownClick
import app.conversion.ui.MoveUpClick
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PreviewComposables
import com.ellezo.app.R
import effects.LifecycleStartEffects
import androidx.navigation.NavBackStackEntry
import functions.ClickAction
import functions.ComposableAction
import functions.ValueCallback
import node.ComposeNodeHelper
import pages.PageInfo
import theme.AppColors
import ui.pdf.LibraryLambdas

/**
 * The three argument slots are untyped and each branch casts them. A kind given the wrong argument
 * types fails with ClassCastException when invoke runs, not when the object is built.
 */
class PdfScreenLambda(
    val changedFlags: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : ComposableAction {

    /**
     * Builds a page row (kind 14, handled by the else branch). Here changedFlags is the row's
     * index in the draft, and it drives the title number and which move buttons are enabled.
     */
    constructor(changedFlags: Int, pageInfo: PageInfo, onMove: ComposableAction, draft: PdfPageManagerDraft) :
        this(changedFlags, 14, pageInfo, onMove, draft)

    /**
     * Builds an action item (kind 11). The second positional argument is stored in third and the
     * third in second, and invoke passes third before second, so actionItem receives them in this
     * constructor's order.
     */
    constructor(first: ClickAction, third: ValueCallback, second: ValueCallback, changedFlags: Int) :
        this(changedFlags, 11, first, second, third)

    /**
     * changed is the composer's change mask for this call. The restart-helper kinds pass it
     * through next to changedFlags. The direct-call kinds ignore it and derive their flags from
     * changedFlags. The page row reads its low bits to decide whether it may skip.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        return when (kind) {
            4 ->
                AndroidSelectionHandles_androidKt.restartHandlePopup(
                    first as OffsetProvider,
                    second as Alignment,
                    third as ComposableAction,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            3 ->
                BasicTextContextMenuProviderKt.restartProvideBasicTextContextMenu(
                    first as ProvidableCompositionLocal<*>,
                    second as (Any?, Any?, Any?, Any?, Any?) -> Any?,
                    third as ComposableAction,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            5 ->
                ExposedDropdownMenu_androidKt.restartSoftKeyboardListener(
                    first as View,
                    second as Density,
                    third as ClickAction,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            6 ->
                SegmentedButtonKt.restartSegmentedButtonContent(
                    first as ComposableAction,
                    second as ComposableAction,
                    third as PaddingValues,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            10 -> {
                // changedFlags or 1 sets bit 0, the same bit the page row below passes to
                // shouldExecute as its second argument.
                EntryOwnersProvider.provide(
                    first as NavBackStackEntry,
                    second as SaveableStateHolder,
                    third as ComposableAction,
                    composer as Composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
                // The callee is called for its effect, so the branch yields Unit as invoke's Any?
                // result.
                Unit
            }

            2 ->
                DefaultTextContextMenuDropdownProvider_androidKt.restartOpenContextMenu(
                    first as TextContextMenuSession,
                    second as TextContextMenuDataProvider,
                    third as ClickAction,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            7 ->
                TimePickerDialogKt.restartTimePickerCustomLayout(
                    first as ComposableAction,
                    second as ComposableAction,
                    third as (Any?, Any?, Any?) -> Any?,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            8 ->
                LibraryLambdas.restartLambda(
                    first as ComposableLambdaImpl,
                    second,
                    third,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            0 -> {
                LifecycleStartEffects.observeLifecycle(
                    first as LifecycleOwner,
                    second as LifecycleStartStopEffectScope,
                    third as ValueCallback,
                    composer as Composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
                Unit
            }

            9 ->
                LibraryLambdas.restartLocalRetainedValuesStoreProvider(
                    first as RetainedValuesStoreRegistry,
                    second,
                    third as ComposableAction,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            11 -> {
                FeatureItems.actionItem(
                    first as ClickAction,
                    third as ValueCallback,
                    second as ValueCallback,
                    composer as Composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
                Unit
            }

            12 -> {
                FeatureItems.textItem(
                    first as String,
                    second as String,
                    third as String,
                    composer as Composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
                Unit
            }

            13 -> {
                ConversionScreen.textWithActions(
                    first as String,
                    second as ClickAction,
                    third as ClickAction,
                    composer as Composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
                Unit
            }

            1 ->
                CanvasKt.restartCanvas(
                    first as Modifier,
                    second as String,
                    third as ValueCallback,
                    changedFlags,
                    composer as Composer,
                    changed as Int
                )

            else -> {
                // Page row: title, optional rotation badge, move up / move down buttons
                val pageInfo = first as PageInfo
                val onMove = second as ComposableAction
                val draft = third as PdfPageManagerDraft
                composer as Composer
                val flags = changed as Int
                // Because the first argument is (flags and 3) != 2, the composer may skip only
                // when the low two bits equal 2. Skipping goes to skipToGroupEnd, which leaves the
                // row's earlier slots in place.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // traceEventStart here is paired with traceEventEnd after endNode, under the
                    // same check, so tracing brackets exactly the emitted row.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1713385702,
                            flags,
                            -1,
                            "com.example.app.ui.PdfPageManagerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PdfScreens.kt:1000)"
                        )
                    }
                    val rowModifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.CenterVertically,
                        composer,
                        48
                    )
                    // The key hash, the current locals and the materialized modifier are read
                    // before the node opens, so they describe this call site and can be written
                    // onto the node below.
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                    val uiNode = ComposeUiNode.Companion
                    val nodeFactory = uiNode.Constructor
                    // A node can only be emitted through an applier, and this check runs before
                    // startReusableNode opens the node group.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // startReusableNode opens the group that endNode closes at the end of the row.
                    // On first composition (inserting) a new node is built from the factory;
                    // otherwise the existing node is reused and only updated.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    // The updater writes the measure policy and locals, then the key hash, then
                    // the materialized modifier onto the node.
                    ComposeNodeHelper.setPolicyAndLocals(uiNode, updater, measurePolicy, updater, localMap)
                    ComposeNodeHelper.set(
                        updater,
                        materialized,
                        ComposeNodeHelper.updateKeyHash(uiNode, updater, keyHash, updater)
                    )
                    // Both numbers are shown one-based. For example, the row at position 0 holding
                    // source page index 4 passes the arguments 1 and 5, so the title shows both
                    // the new order and the page it came from.
                    val title = StringResources_androidKt.stringResource(
                        R.string.pdf_page_row_title,
                        arrayOf<Any>(changedFlags + 1, pageInfo.sourceIndex + 1),
                        composer,
                        0
                    )
                    TextKt.Text(
                        title,
                        with(RowScopeInstance) { Modifier.weight(1f) },
                        0L, null, 0L, null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 1572864, 0, 262076
                    )
                    val rotation = pageInfo.rotation
                    // A rotation of 90 shows a "90°" badge, and 0 shows none.
                    if (rotation != 0) {
                        // Each branch opens a replace group with its own key, so switching between
                        // rotated and unrotated adds or drops the badge without shifting the slots
                        // of the buttons that follow. endReplaceGroup closes whichever group was
                        // opened.
                        composer.startReplaceGroup(1608994682)
                        TextKt.Text(
                            "$rotation\u00b0",
                            Modifier.padding(end = 8.dp),
                            AppColors.secondaryText, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 25008, 0, 262120
                        )
                    } else {
                        composer.startReplaceGroup(1566038788)
                    }
                    composer.endReplaceGroup()
                    // The move-up handler is rebuilt only when onMove or the row position changes,
                    // so recompositions with the same inputs give IconButton the same instance.
                    // Composer.Empty marks a slot that was never filled, as on first composition.
                    val upChanged = composer.changed(onMove) or composer.changed(changedFlags)
                    var onMoveUp = composer.rememberedValue()
                    if (upChanged || onMoveUp == Composer.Empty) {
                        onMoveUp = MoveUpClick(changedFlags, 0, onMove)
                        composer.updateRememberedValue(onMoveUp)
                    }
                    IconButtonKt.IconButton(
                        onMoveUp as ClickAction, null, changedFlags > 0, null, null, null,
                        PreviewComposables.content32, composer, 1572864, 58
                    )
                    // Move down also depends on the draft, because its handler receives the draft.
                    // changedInstance compares it by identity, so a new draft object rebuilds the
                    // handler even when its contents are equal.
                    val downChanged = composer.changed(onMove) or composer.changed(changedFlags) or
                        composer.changedInstance(draft)
                    var onMoveDown = composer.rememberedValue()
                    if (downChanged || onMoveDown == Composer.Empty) {
                        onMoveDown = MoveDownClick(onMove, changedFlags, draft)
                        composer.updateRememberedValue(onMoveDown)
                    }
                    IconButtonKt.IconButton(
                        onMoveDown as ClickAction, null, changedFlags < (draft.pages.size - 1), null, null, null,
                        PreviewComposables.content33, composer, 1572864, 58
                    )
                    // Every path through the row reaches this call, which closes the node group
                    // opened by startReusableNode and keeps the composer's group stack balanced.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // Nothing is emitted, and the row's existing slots and node stay as they were.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
