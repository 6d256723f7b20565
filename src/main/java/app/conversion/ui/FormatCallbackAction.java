/*
 * A deferred action that passes the stored FileFormat to a one-argument callback when invoked,
 * then returns Unit.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.FileFormat;

public final class FormatCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final int kind;

  public final kotlin.jvm.functions.Function1 callback;

  public final FileFormat format;

  public FormatCallbackAction(kotlin.jvm.functions.Function1 callback_0, FileFormat format_0, int kind_0) {
    this.kind = kind_0;
    this.callback = callback_0;
    this.format = format_0;
  }

  @Override
  public final kotlin.Unit invoke() {
    // Every kind, including any value other than 0 or 1, makes the same callback.invoke(format)
    // call.
    switch (kind) {
      case 0 -> {
        callback.invoke(format);
      }
      case 1 -> {
        callback.invoke(format);
      }
      default -> {
        callback.invoke(format);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
