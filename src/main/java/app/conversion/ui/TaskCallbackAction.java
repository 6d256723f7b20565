/*
 * A deferred action that hands a task card, or its task id, to a one-argument callback when
 * invoked.
 */
package app.conversion.ui;

import app.ui.tasks.TaskCardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskCallbackAction implements Function0 {
  public final int kind;

  public final Function1 callback;

  public final TaskCardModel task;

  public TaskCallbackAction(Function1 callback_0, TaskCardModel task_0, int kind_0) {
    this.kind = kind_0;
    this.callback = callback_0;
    this.task = task_0;
  }

  @Override
  public final Object invoke() {
    // Kind 0 passes only the id of the card's underlying task, so its callback must accept an id.
    // Kind 1 and every other kind pass the whole TaskCardModel.
    switch (kind) {
      case 0 -> {
        callback.invoke(task.getTask().getId());
      }
      case 1 -> {
        callback.invoke(task);
      }
      default -> {
        callback.invoke(task);
      }
    }
    return Unit.INSTANCE;
  }
}
