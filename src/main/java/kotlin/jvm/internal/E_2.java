package kotlin.jvm.internal;

import kotlin.reflect.KClass;

/** Reflection's getOrCreateKotlinClass under its compiled name: a(c) is c's KClass, c() its simple name. */
public final class E_2 {
    private final KClass<?> type;

    private E_2(KClass<?> type) {
        this.type = type;
    }

    public static E_2 a(Class<?> c) {
        return new E_2(Reflection.getOrCreateKotlinClass(c));
    }

    public String c() {
        return type.getSimpleName();
    }
}
