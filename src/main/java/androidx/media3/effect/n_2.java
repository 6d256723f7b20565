package androidx.media3.effect;

import java.util.concurrent.Callable;

/** Runs one of two processor tasks and returns its result. */
public final class n_2 implements Callable {
    /**
     * 0 returns the result of N on the processor; any other value returns the result of M.
     */
    public final int a;
    public final DefaultGlFrameProcessor b;

    public n_2(DefaultGlFrameProcessor defaultGlFrameProcessor, int mode) {
        this.a = mode;
        this.b = defaultGlFrameProcessor;
    }

    /**
     * This override declares no checked exception, so neither N nor M may throw one.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        DefaultGlFrameProcessor defaultGlFrameProcessor = this.b;
        switch (this.a) {
            case 0:
                return DefaultGlFrameProcessor.N(defaultGlFrameProcessor);
            default:
                return DefaultGlFrameProcessor.M(defaultGlFrameProcessor);
        }
    }
}
