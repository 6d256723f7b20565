package androidx.media3.effect;

/**
 * Holds a compositor and a mode; the compositor tasks it ran are private to media3-effect, so run
 * does nothing.
 */
public final class v_2 {
    public final int a;
    public final DefaultVideoCompositor b;

    public v_2(DefaultVideoCompositor defaultVideoCompositor, int i) {
        this.a = i;
        this.b = defaultVideoCompositor;
    }

    public final void run() {
    }
}
