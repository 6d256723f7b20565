/*
 * Packs one of three deferred actions into a single no-argument callable chosen by kind. The first
 * passes a FileFormat to a one-argument callback. The second stores a ConversionTask into a
 * MutableState. The third passes a Preset to a callback.
 */
package app.conversion.ui;

import androidx.compose.runtime.MutableState;

import app.preset.Preset;

import com.ellezo.app.domain.model.ConversionTask;
import com.ellezo.app.domain.model.FileFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionWithTarget implements Function0<Object> {
  public final int kind;

  public final Object target;

  public final Object value;

  public ActionWithTarget(int kind_0, Object target_0, Object value_0) {
    kind = kind_0;
    target = target_0;
    value = value_0;
  }

  @Override
  public final Object invoke() {
    // Kind 0 treats target as the callback and value as the FileFormat. Kind 1 swaps the roles, so
    // value is the state and target is the task. Any other kind casts value to Preset. A
    // mismatched pairing is only caught at invoke time, as a ClassCastException.
    switch (kind) {
      case 0 -> {
        ((Function1<Object, Object>) target).invoke((FileFormat) value);
      }
      case 1 -> {
        ((MutableState) value).setValue((ConversionTask) target);
      }
      default -> {
        ((Function1<Object, Object>) target).invoke((Preset) value);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
