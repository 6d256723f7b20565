package intrinsics;

/** The compiled name of kotlin's coroutine markers, as the Java coroutines read them. */
public enum CoroutineState {
  COROUTINE_SUSPENDED,
  UNDECIDED,
  RESUMED
}
