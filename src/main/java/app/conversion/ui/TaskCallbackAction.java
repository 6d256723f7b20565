package app.conversion.ui;

import app.ui.tasks.TaskCardModel;

/**
 * Kind 0 passes only the task's id to the callback. Every other kind passes the whole card model.
 */
public final class TaskCallbackAction implements b2.a_2 {
  public final int kind;

  public final b2.c_2 callback;

  public final TaskCardModel task;

  public TaskCallbackAction(b2.c_2 callback_0, TaskCardModel task_0, int kind_0) {
    this.kind = kind_0;
    this.callback = callback_0;
    this.task = task_0;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0 -> {
        callback.invoke(task.task.getId());
      }
      case 1 -> {
        callback.invoke(task);
      }
      default -> {
        callback.invoke(task);
      }
    }
    return N1.s.a;
  }
}
