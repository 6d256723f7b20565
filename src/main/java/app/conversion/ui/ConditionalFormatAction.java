/*
 * A deferred action that passes the stored FileFormat to the callback unless skip is true. When
 * skip is true, invoking it does nothing but still returns Unit.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.FileFormat;

public final class ConditionalFormatAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final boolean skip;

  public final kotlin.jvm.functions.Function1 callback;

  public final FileFormat format;

  public ConditionalFormatAction(boolean skip_0, kotlin.jvm.functions.Function1 callback_0, FileFormat format_0) {
    skip = skip_0;
    callback = callback_0;
    format = format_0;
  }

  @Override
  public final kotlin.Unit invoke() {
    if (!skip) {
      callback.invoke(format);
    }
    return kotlin.Unit.INSTANCE;
  }
}
