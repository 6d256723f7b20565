package androidx.media3.effect;

/**
 * Holds a processor, an interruption and a mode; the handlers it passed them to are private to
 * media3-effect, so run does nothing.
 */
public final class x implements Runnable {
    public final int b;
    public final DefaultVideoFrameProcessor g;
    public final InterruptedException h;

    public x(DefaultVideoFrameProcessor defaultVideoFrameProcessor, InterruptedException interruptedException, int i) {
        this.b = i;
        this.g = defaultVideoFrameProcessor;
        this.h = interruptedException;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
