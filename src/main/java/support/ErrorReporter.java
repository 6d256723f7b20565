package support;

/** The compiled name under which the Java coroutines rethrow a failed resume result. */
public final class ErrorReporter {
  private ErrorReporter() {}

  public static void throwOnFailure(Object result) {
    kotlin.ResultKt.throwOnFailure(result);
  }
}
