package collections;

import java.util.Set;

/** The compiled name of kotlin's empty set, as the Java lambdas reset a selection to it. */
public final class EmptySet {
    public static final Set<Object> INSTANCE = kotlin.collections.SetsKt.emptySet();

    private EmptySet() {}
}
