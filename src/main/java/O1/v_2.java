package O1;

/** The compiled name of kotlin's collection helpers the Java-shaped loaders call. */
public final class v_2 {
  private v_2() {}

  /** The list's first element, or null when it is empty. */
  public static Object X0(java.util.List<?> list) {
    return list.isEmpty() ? null : list.get(0);
  }
}
