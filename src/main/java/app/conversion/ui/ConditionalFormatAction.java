package app.conversion.ui;

import com.ellezo.app.domain.model.FileFormat;

/**
 * When skip is true, invoke does nothing and the callback is never called.
 */
public final class ConditionalFormatAction implements b2.a_2 {
  public final boolean skip;

  public final b2.c_2 callback;

  public final FileFormat format;

  public ConditionalFormatAction(boolean skip_0, b2.c_2 callback_0, FileFormat format_0) {
    skip = skip_0;
    callback = callback_0;
    format = format_0;
  }

  @Override
  public final Object invoke() {
    if (!skip) {
      callback.invoke(format);
    }
    return N1.s.a;
  }
}
