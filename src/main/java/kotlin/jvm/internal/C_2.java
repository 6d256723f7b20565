package kotlin.jvm.internal;

/** Ref.LongRef under its compiled name: a captured local var of a Long-backed type (an Offset). */
public final class C_2 {
    public long element;
}
