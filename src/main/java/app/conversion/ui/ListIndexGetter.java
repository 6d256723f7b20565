/*
 * A one-argument function that converts a Number index with intValue and reads that position from
 * the stored list. It returns null.
 */
package app.conversion.ui;

import java.util.List;

public final class ListIndexGetter implements kotlin.jvm.functions.Function1 {
  public final int kind;

  public final List list;

  public ListIndexGetter(List list_0, int kind_0) {
    this.kind = kind_0;
    list = list_0;
  }

  @Override
  public final Object invoke(Object index) {
    // Each kind runs the same read. Its observable effects are an IndexOutOfBoundsException for an
    // index outside the list and a ClassCastException for a non-Number argument. A value such as
    // 2.7 truncates to index 2.
    switch (kind) {
      case 0 -> {
        int index_0 = ((Number) index).intValue();
        list.get(index_0);
      }
      case 1 -> {
        int index_1 = ((Number) index).intValue();
        list.get(index_1);
      }
      case 2 -> {
        int index_2 = ((Number) index).intValue();
        list.get(index_2);
      }
      case 3 -> {
        int index_3 = ((Number) index).intValue();
        list.get(index_3);
      }
      case 4 -> {
        int index_4 = ((Number) index).intValue();
        list.get(index_4);
      }
      default -> {
        int index_5 = ((Number) index).intValue();
        list.get(index_5);
      }
    }
    return null;
  }
}
