/*
 * Runs one of several lambda bodies, chosen by kind, taking the three captured values as inputs
 * and the two call arguments as that body's parameters. Kinds 0 to 3 pass everything to a library
 * function and return its result. Kind 4 starts a coroutine that seeks a transition. Kind 5 emits
 * a text button, kind 6 emits a compression option row, and every other kind emits a task card.
 * The captures are read-only fields, so one instance can be invoked any number of times. The
 * emitting bodies drive the Composer directly, so every group or node they start must be closed in
 * the same pass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package androidx.compose.foundation.contextmenu

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionLambdas
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.RadioButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import node.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.compose.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import app.convert.PdfCompressOption
import androidx.navigation.NavBackStackEntry
import node.ComposeNodeHelper
import app.conversion.ui.ButtonContent
import app.conversion.ui.ClearStateAction
import app.conversion.ui.PdfCompressDraft
import screens.ProgressBar
import screens.SemanticsModifiers
import app.conversion.ui.TypeSelectAction
import app.ui.tasks.TaskCardModel
import app.ui.tasks.TaskStatus
import com.ellezo.app.R
import theme.AppColors
import app.composables.TransitionSeekCoroutine

import kotlin.jvm.internal.Ref

// One class serves several lambda bodies; kind selects which one runs.
class ContentBodyLambda(
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val firstCapture: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Builds a kind 5 instance. The arguments are moved into the primary constructor's (second,
     * third, first) slot order, so firstCapture still holds the confirm callback and the two
     * states keep their slot names.
     */
    constructor(
        firstCapture: Function1<*, *>,
        secondCapture: MutableState<*>,
        thirdCapture: MutableState<*>
    ) : this(secondCapture, thirdCapture, firstCapture, 5)

    /**
     * The meaning of first and second depends on kind. They are a Composer and its changed-flags
     * Int for the composable bodies, Density and Constraints for the grid slot bodies, a pointer
     * change and an Offset for kind 3, and a progress Float for kind 4, where second is ignored.
     * Each cast throws ClassCastException if the instance is built or called with values of other
     * types than its kind expects.
     */
    override fun invoke(first: Any?, second: Any?): Any?
{
        when (kind) {
            // Kinds 0 to 3 return here, so their result reaches the caller; every other branch
            // falls through to the final Unit.
            0 -> return ContextMenuUiKt.contextMenuColumn(this.secondCapture as Modifier, this.thirdCapture as ContextMenuColors, this.firstCapture as Function1<*, *>, first as Composer, second as Int)
            1 -> return LazyStaggeredGridDslKt.verticalGridSlots(this.secondCapture as PaddingValues, this.thirdCapture as StaggeredGridCells, this.firstCapture as Arrangement.Horizontal, first as Density, second as Constraints)
            2 -> return LazyStaggeredGridDslKt.horizontalGridSlots(this.secondCapture as PaddingValues, this.thirdCapture as StaggeredGridCells, this.firstCapture as Arrangement.Vertical, first as Density, second as Constraints)
            // Both Ref.LongRef captures are mutable boxes, so a value written into them during one
            // invocation is still there on the next invocation of this same instance.
            3 -> return TextFieldSelectionLambdas.cursorHandleDrag(this.secondCapture as Ref.LongRef, this.thirdCapture as TextFieldSelectionState, this.firstCapture as Ref.LongRef, first as PointerInputChange, second as Offset)
            4 -> {
                val scope = this.secondCapture as CoroutineScope
                val state = this.thirdCapture as SeekableTransitionState<*>
                val entry = this.firstCapture as NavBackStackEntry
                val progress = first as Float
                // The seek runs asynchronously in scope, so this branch returns right away without
                // waiting for it to finish.
                CoroutineLauncher.launch(
                    scope,
                    null, null,
                    TransitionSeekCoroutine(
                        progress,
                        state,
                        entry,
                        null
                    ),
                    3
                )
            }
            // Kind 5 builds a confirm text button whose enabled state follows the text held in the
            // first state.
            5 -> {
                val onConfirm = this.firstCapture as Function1<*, *>
                val state = this.secondCapture as MutableState<*>
                val state1 = this.thirdCapture as MutableState<*>
                val composer = first as Composer
                val intValue = second as Int
                // shouldExecute uses the low bits of the changed flags to decide whether this body
                // must run. When the low two bits equal 2 the composer may skip it; in that case
                // skipToGroupEnd moves past the content recorded last time, so the slot table
                // stays aligned.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(848007400, intValue, -1, "com.example.app.ui.ConversionScreen.<anonymous> (ConversionScreens.kt:448)")
                    }
                    // The click action is cached in the composition. It is rebuilt only when
                    // onConfirm changes or when nothing has been stored yet, which Composer.Empty
                    // marks. The two states are not part of that check.
                    val changed = composer.changed(onConfirm)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = ClearStateAction(onConfirm, state, state1, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only when the first state's text has a non-whitespace
                    // character. For example, "" or "   " disable it, while " a" enables it.
                    ButtonKt.TextButton(onClick as () -> Unit, null, !(state.value as String).isBlank(), null, null, null, null, null, null, ButtonContent.label, composer, 805306368, 506)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kind 6 emits one selectable row for a compression option. The row holds a radio
            // button, an 8 dp gap, and then a column with the option title and its dpi line.
            6 -> {
                val pdfCompressDraft = this.secondCapture as PdfCompressDraft
                val compressOption = this.thirdCapture as PdfCompressOption
                val onSelect = this.firstCapture as Function1<*, *>
                val composer = first as Composer
                val intValue = second as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1608424484, intValue, -1, "com.example.app.ui.PdfCompressScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PdfScreens.kt:623)")
                    }
                    val companion = Modifier
                    // The row gets 14 dp padding on every side and centres its children
                    // vertically.
                    val modifier = companion.padding(14.dp)
                    val companion1 = Alignment
                    val centerVertically = companion1.CenterVertically
                    val arrangement = Arrangement
                    val policy = RowKt.rowMeasurePolicy(arrangement.Start, centerVertically, composer, 48)
                    // The composite key hash identifies this position in the composition and is
                    // stored on the node created below.
                    val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    // materializeModifier resolves any composition-dependent parts of the modifier
                    // against this composer before the modifier is set on the node.
                    val modifier1 = composer.materializeModifier(modifier)
                    val companion2 = ComposeUiNode.Companion
                    val constructor = companion2.Constructor
                    // Emitting a layout node needs an applier, so invalidApplier is called when
                    // none is attached.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    // While inserting, on the first composition at this position, a new layout
                    // node is created from the constructor. On recomposition the existing node is
                    // reused and only the writes below update it. Each startReusableNode is
                    // matched by one endNode further down.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val composer1 = Updater.constructor_impl(composer)
                    // The measure policy, composition locals, modifier and key hash are written to
                    // the current node through the Updater.
                    ComposeNodeHelper.setPolicyAndLocals(companion2, composer1, policy, composer1, currentCompositionLocalMap)
                    ComposeNodeHelper.set(composer1, modifier1, ComposeNodeHelper.updateKeyHash(companion2, composer1, hashCode, composer1))
                    // Selection is equality with the draft's preset, so this row shows as selected
                    // only when the draft's preset is this option.
                    val selected = pdfCompressDraft.preset == compressOption
                    // The cached action is keyed on both the callback and the option's ordinal.
                    // The non-short-circuit or makes both changed calls run, so each one records
                    // its value in the slot table on every pass.
                    val changed = composer.changed(onSelect) or composer.changed(compressOption.ordinal)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = TypeSelectAction(onSelect, compressOption, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    RadioButtonKt.RadioButton(
                        selected,
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        0,
                        60
                    )
                    // A fixed 8 dp gap separates the radio button from the text column.
                    SpacerKt.Spacer(companion.width(8.dp), composer, 6)
                    // The inner column stacks the title and the dpi text from the top, aligned to
                    // the start. It gets a plain Modifier, so it has no padding of its own.
                    val policy1 = ColumnKt.columnMeasurePolicy(arrangement.Top, companion1.Start, composer, 0)
                    val hashCode1 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
                    val modifier2 = composer.materializeModifier(companion)
                    val constructor1 = companion2.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor1)
                    } else {
                        composer.useNode()
                    }
                    val composer2 = Updater.constructor_impl(composer)
                    ComposeNodeHelper.setPolicyAndLocals(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
                    ComposeNodeHelper.set(composer2, modifier2, ComposeNodeHelper.updateKeyHash(companion2, composer2, hashCode1, composer2))
                    // The option title is shown in SemiBold above the dpi line.
                    TextKt.Text(compressOption.title, null, 0L, null, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262078)
                    // The item's dpi is formatted into a string resource and shown below the
                    // title in a smaller secondary colour.
                    val str = StringResources_androidKt.stringResource(R.string.pdf_compress_option_dpi, arrayOf<Any?>(compressOption.dpi), composer, 0)
                    val colorOnSurfaceVariant = AppColors.TextSecondary
                    TextKt.Text(str, null, colorOnSurfaceVariant, null, 13.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                    // The first endNode closes the inner column and the second closes the row, in
                    // reverse of the order they were started.
                    composer.endNode()
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The default branch renders a task card. It shows a title, the status, an
                // optional note, a progress block for running or paused tasks, completion notes
                // for completed ones, and an error block when the model carries an error.
                val taskCardModel = this.secondCapture as TaskCardModel
                val taskStatus = this.thirdCapture as TaskStatus
                val clickAction = this.firstCapture as () -> Unit
                val composer = first as Composer
                val intValue = second as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-23813778, intValue, -1, "com.example.app.ui.TaskCard.<anonymous> (TaskCenterScreen.kt:141)")
                    }
                    val companion = Modifier
                    val spacing = 16f
                    // The same 16 dp value pads the card and later spaces the progress row's
                    // items, so changing spacing changes both.
                    val modifier = companion.padding(spacing.dp)
                    val arrangement = Arrangement
                    val vertical = arrangement.spacedBy(8.dp)
                    val companion1 = Alignment
                    // The card's children are stacked with 8 dp between them.
                    val policy = ColumnKt.columnMeasurePolicy(vertical, companion1.Start, composer, 6)
                    val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier1 = composer.materializeModifier(modifier)
                    val companion2 = ComposeUiNode.Companion
                    val constructor = companion2.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val composer1 = Updater.constructor_impl(composer)
                    ComposeNodeHelper.setPolicyAndLocals(companion2, composer1, policy, composer1, currentCompositionLocalMap)
                    ComposeNodeHelper.set(composer1, modifier1, ComposeNodeHelper.updateKeyHash(companion2, composer1, hashCode, composer1))
                    val conversionTask = taskCardModel.task
                    val outputName = conversionTask.outputName
                    // The output name is preferred; when it is null the source name is shown
                    // instead.
                    val title = outputName ?: conversionTask.sourceName
                    val progress = taskCardModel.progress
                    val titleSize = 15.sp
                    val fontWeights = FontWeight.Companion
                    // The title uses 15 sp text in medium weight, larger than the 12 sp secondary
                    // lines below.
                    TextKt.Text(title, null, 0L, null, titleSize, null, fontWeights.Medium, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 1597440, 24576, 245678)
                    val statusText = taskCardModel.statusText
                    val colorOnSurfaceVariant = AppColors.TextSecondary
                    // The same secondary colour is reused for every supporting line in the card.
                    TextKt.Text(statusText, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                    val note = taskCardModel.note
                    // Each optional item opens a replace group with a different key in each
                    // branch. This lets the composer tell the shown case from the hidden one when
                    // the value switches between null and non-null. The matching endReplaceGroup
                    // follows the if.
                    if (note == null) {
                        composer.startReplaceGroup(-1418141108)
                    } else {
                        composer.startReplaceGroup(-1418141107)
                        TextKt.Text(note, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                    }
                    composer.endReplaceGroup()
                    val running = TaskStatus.RUNNING
                    // Only RUNNING and PAUSED show the progress block; any other status opens and
                    // closes an empty group.
                    if (taskStatus != running && taskStatus != TaskStatus.PAUSED) {
                        composer.startReplaceGroup(-1423672034)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1417983813)
                        // The progress bar sits above a row holding the percentage and the
                        // optional speed and ETA strings.
                        ProgressBar.render(progress, composer, 0)
                        val policy1 = RowKt.rowMeasurePolicy(arrangement.spacedBy(spacing.dp), companion1.Top, composer, 6)
                        val hashCode1 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
                        val modifier2 = composer.materializeModifier(companion)
                        val constructor1 = companion2.Constructor
                        if (composer.applier == null) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor1)
                        } else {
                            composer.useNode()
                        }
                        val composer2 = Updater.constructor_impl(composer)
                        ComposeNodeHelper.setPolicyAndLocals(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
                        ComposeNodeHelper.set(composer2, modifier2, ComposeNodeHelper.updateKeyHash(companion2, composer2, hashCode1, composer2))
                        // The progress value is printed as it stands with a percent sign, so 42
                        // shows as "42%"; no scaling is applied here.
                        TextKt.Text("$progress%", null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                        val firstNote = taskCardModel.firstProgressNote
                        if (firstNote == null) {
                            composer.startReplaceGroup(1869039623)
                        } else {
                            composer.startReplaceGroup(1869039624)
                            // The speed and ETA values are each formatted into a string resource
                            // and shown only when non-null.
                            TextKt.Text(StringResources_androidKt.stringResource(R.string.tasks_speed, arrayOf<Any?>(firstNote), composer, 0), null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                        }
                        composer.endReplaceGroup()
                        val secondNote = taskCardModel.secondProgressNote
                        if (secondNote == null) {
                            composer.startReplaceGroup(1869166723)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1869166724)
                            TextKt.Text(StringResources_androidKt.stringResource(R.string.tasks_eta, arrayOf<Any?>(secondNote), composer, 0), null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                            composer.endReplaceGroup()
                        }
                        // This closes the progress row, so the cancel action below becomes a child
                        // of the card column, not of the row.
                        composer.endNode()
                        // Cancel appears only for RUNNING, so a PAUSED task shows its progress but
                        // no cancel action.
                        if (taskStatus == running) {
                            composer.startReplaceGroup(-1417437996)
                            val actionText = StringResources_androidKt.stringResource(R.string.action_cancel, composer, 0)
                            val actionSize = 13.sp
                            val medium = fontWeights.Medium
                            // The cancel text is clickable and runs clickAction. It gets an
                            // accessibility description from tasks_cancel_desc and then 2 dp of
                            // top padding.
                            TextKt.Text(
                                actionText,
                                SemanticsModifiers.actionSemantics(
                                    companion.clickable(onClick = clickAction),
                                    StringResources_androidKt.stringResource(R.string.tasks_cancel_desc, composer, 0), null, null, 30
                                ).padding(top = 2.dp),
                                0L, null, actionSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262060
                            )
                        } else {
                            composer.startReplaceGroup(-1423672034)
                        }
                        // These two calls close the inner cancel group and then the outer progress
                        // group opened for RUNNING or PAUSED.
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    }
                    // The completion note and detail are shown only for COMPLETED, and each only
                    // when it is non-null.
                    if (taskStatus == TaskStatus.COMPLETED) {
                        composer.startReplaceGroup(-1416941593)
                        val completionNote = taskCardModel.completionNote
                        if (completionNote == null) {
                            composer.startReplaceGroup(-1416910036)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1416910035)
                            TextKt.Text(completionNote, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                            composer.endReplaceGroup()
                        }
                        val completionDetail = taskCardModel.completionDetail
                        if (completionDetail == null) {
                            composer.startReplaceGroup(-1416826708)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1416826707)
                            TextKt.Text(completionDetail, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(-1423672034)
                    }
                    composer.endReplaceGroup()
                    // The error block does not depend on status, so a task with an error shows it
                    // alongside any of the blocks above.
                    val taskErrorUi = taskCardModel.error
                    if (taskErrorUi == null) {
                        composer.startReplaceGroup(-1416683488)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1416683487)
                        // The error title, message and detail are stacked in their own column with
                        // 3 dp gaps; the message and detail are optional.
                        val policy1 = ColumnKt.columnMeasurePolicy(arrangement.spacedBy(3.dp), companion1.Start, composer, 6)
                        val hashCode1 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
                        val modifier2 = composer.materializeModifier(companion)
                        val constructor1 = companion2.Constructor
                        if (composer.applier == null) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor1)
                        } else {
                            composer.useNode()
                        }
                        val composer2 = Updater.constructor_impl(composer)
                        ComposeNodeHelper.setPolicyAndLocals(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
                        ComposeNodeHelper.set(composer2, modifier2, ComposeNodeHelper.updateKeyHash(companion2, composer2, hashCode1, composer2))
                        TextKt.Text(taskErrorUi.title, null, 0L, null, 13.sp, null, fontWeights.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262062)
                        val errorMessage = taskErrorUi.message
                        if (errorMessage == null) {
                            composer.startReplaceGroup(-1982057214)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1982057213)
                            TextKt.Text(errorMessage, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                            composer.endReplaceGroup()
                        }
                        val errorDetail = taskErrorUi.detail
                        if (errorDetail == null) {
                            composer.startReplaceGroup(-1981969918)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1981969917)
                            TextKt.Text(errorDetail, null, colorOnSurfaceVariant, null, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                            composer.endReplaceGroup()
                        }
                        // The error column is closed before its replace group, which keeps node
                        // and group nesting in order.
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // This closes the outer card column started at the top of this branch.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Kinds 4 to 6 and the default branch end here and return Unit; kinds 0 to 3 have already
        // returned.
        return Unit
    }
}
