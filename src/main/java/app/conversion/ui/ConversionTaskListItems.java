/*
 * Item content for a lazy list of conversion tasks. For each index it looks up the ConversionTask
 * and finds its TaskCardModel in taskCards by task id. It then renders a TaskCard with the group's
 * status bucket and three remembered click actions. Items with no card open an empty group and
 * draw nothing. Each action wraps the onRemove, onStart or onOpen callback in a TaskCallbackAction
 * of kind 0, 1 or 2.
 */
package app.conversion.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.tasks.TaskCardModel;
import app.ui.tasks.TaskGroup;
import app.ui.tasks.TaskStatus;

import com.ellezo.app.domain.model.ConversionTask;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ConversionTaskListItems implements Function4 {
  public final List tasks;

  public final Map taskCards;

  public final TaskGroup group;

  public final Function1 onRemove;

  public final Function1 onStart;

  public final Function1 onOpen;

  public ConversionTaskListItems(
    List tasks_0,
    Map taskCards_0,
    TaskGroup group_0,
    Function1 onRemove_0,
    Function1 onStart_0,
    Function1 onOpen_0
  ) {
    tasks = tasks_0;
    taskCards = taskCards_0;
    group = group_0;
    onRemove = onRemove_0;
    onStart = onStart_0;
    onOpen = onOpen_0;
  }

  @Override
  public final Object invoke(Object scope, Object index, Object composer, Object changed) {
    LazyItemScope itemScope = (LazyItemScope) scope;
    int index_0 = ((Number) index).intValue();
    Composer composer_0 = (Composer) composer;
    int changed_0 = ((Number) changed).intValue();
    // Compose change flags for the item scope and the index.
    int dirty = changed_0;
    // When the caller has not set the scope bits (mask 6), the composer is asked and sets 4 for
    // changed or 2 for unchanged. The index bits (mask 48) are handled the same way with 32 or 16.
    if ((changed_0 & 6) == 0) {
      dirty = changed_0 | (composer_0.changed(itemScope) ? 4 : 2);
    }
    if ((changed_0 & 48) == 0) {
      dirty |= composer_0.changed(index_0) ? 32 : 16;
    }
    // The body runs unless dirty masked with 147 equals 146. Example: with changed 0 and both
    // scope and index unchanged, dirty is 2 | 16 = 18. Since 18 & 147 = 18, not 146, the body
    // still runs.
    if (!composer_0.shouldExecute((dirty & 147) != 146, dirty & 1)) {
      composer_0.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(
          802480018,
          dirty,
          -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
      }
      // tasks.get throws IndexOutOfBoundsException if the lazy list passes an index past the end
      // of tasks. The list's item count must therefore come from this same list.
      ConversionTask task = (ConversionTask) tasks.get(index_0);
      composer_0.startReplaceGroup(1789318879);
      TaskCardModel card = (TaskCardModel) taskCards.get(task.getId());
      // The two branches open groups under different keys, which keeps the card shape and the
      // empty shape apart in the slot table.
      if (card == null) {
        composer_0.startReplaceGroup(1789334253);
      } else {
        composer_0.startReplaceGroup(1789334254);
        TaskStatus taskStatus = group.getBucket();
        Function1 removeCallback = onRemove;
        // The non-short-circuit | makes both changed checks run every time. The action is rebuilt
        // when the callback or card changes, or when the slot still holds the empty marker on
        // first composition. Otherwise the remembered instance is reused.
        boolean removeChanged = composer_0.changed(removeCallback) | composer_0.changedInstance(card);
        Object removeValue = composer_0.rememberedValue();
        if (removeChanged || removeValue == Composer.Companion.getEmpty()) {
          Object created = new TaskCallbackAction(removeCallback, card, 0);
          composer_0.updateRememberedValue(created);
          removeValue = created;
        }
        Function0 removeAction = (Function0) removeValue;
        Function1 startCallback = onStart;
        boolean startChanged = composer_0.changed(startCallback) | composer_0.changedInstance(card);
        Object startValue = composer_0.rememberedValue();
        if (startChanged || startValue == Composer.Companion.getEmpty()) {
          Object created = new TaskCallbackAction(startCallback, card, 1);
          composer_0.updateRememberedValue(created);
          startValue = created;
        }
        Function0 startAction = (Function0) startValue;
        Function1 openCallback = onOpen;
        boolean openChanged = composer_0.changed(openCallback) | composer_0.changedInstance(card);
        Object openValue = composer_0.rememberedValue();
        if (openChanged || openValue == Composer.Companion.getEmpty()) {
          Object created = new TaskCallbackAction(openCallback, card, 2);
          composer_0.updateRememberedValue(created);
          openValue = created;
        }
        // The three remembered values are read and stored in a fixed order: remove, start, open.
        // Reordering them would mismatch slots between compositions.
        TaskCenterScreenKt.TaskCard(card, taskStatus, removeAction, startAction, (Function0) openValue, composer_0, 0);
      }
      // These two calls close the branch group and then the outer group opened before the card
      // lookup.
      composer_0.endReplaceGroup();
      composer_0.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    return Unit.INSTANCE;
  }
}
