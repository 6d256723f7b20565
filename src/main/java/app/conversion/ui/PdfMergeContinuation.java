/*
 * The continuation frame for ConversionViewModel.refreshState. It holds the suspended call's
 * locals, and on resume it records the result and re-enters refreshState with this frame.
 */
package app.conversion.ui;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PdfMergeContinuation extends ContinuationImpl {
  public List documents;

  public Object result;

  public int label;

  public final ConversionViewModel owner;

  public PdfMergeContinuation(ConversionViewModel owner_0, kotlin.coroutines.Continuation<Object> continuation_0) {
    super(continuation_0);
    owner = owner_0;
  }

  @Override
  public final Object invokeSuspend(Object result_0) {
    result = result_0;
    // Sets the sign bit of label and leaves the other bits unchanged.
    label = label | Integer.MIN_VALUE;
    return ConversionViewModel.refreshState(owner, null, this);
  }
}
