package androidx.media3.effect;

/**
 * Holds a mode and two arguments; the actions it ran with them are private to media3-effect, so
 * run does nothing.
 */
public final class q_2 implements Runnable {
    public final int b;
    public final Object g;
    public final Object h;

    public q_2(int mode, Object first, Object second) {
        this.b = mode;
        this.g = first;
        this.h = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
