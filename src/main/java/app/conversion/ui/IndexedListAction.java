/*
 * Callback that reads the list element at a given numeric index and returns null; both kinds do
 * the same.
 */
package app.conversion.ui;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class IndexedListAction implements Function1 {
    // Fields
    public final int kind;
    public final ArrayList items;

    public IndexedListAction(ArrayList list, int kind) {
        this.kind = kind;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cut down by intValue, so 2.7 reads index 2; an index outside 0
                // to size-1 throws IndexOutOfBoundsException.
                this.items.get(((Number) obj).intValue());
                break;
            default:
                this.items.get(((Number) obj).intValue());
                break;
        }
        return null;
    }
}
