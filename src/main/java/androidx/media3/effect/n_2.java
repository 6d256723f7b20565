package androidx.media3.effect;

import java.util.concurrent.Callable;

/**
 * Holds a processor and a mode; the two tasks it ran are private to media3-effect, so call
 * returns null.
 */
public final class n_2 implements Callable {
    public final int a;
    public final DefaultGlFrameProcessor b;

    public n_2(DefaultGlFrameProcessor defaultGlFrameProcessor, int mode) {
        this.a = mode;
        this.b = defaultGlFrameProcessor;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return null;
    }
}
