package androidx.media3.effect;

/**
 * Holds a mode, a target and a timestamp; the tasks it ran are private to media3-effect, so run
 * does nothing.
 */
public final class u_2 {
    public final int a;
    public final Object c;
    public final long b;

    public u_2(Object target, long j, int i) {
        this.a = i;
        this.c = target;
        this.b = j;
    }

    public final void run() {
    }
}
