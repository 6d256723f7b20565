package androidx.media3.effect;

/**
 * Holds a processor and a mode; the input stream info and the handlers it passed it to are private
 * to media3-effect, so run does nothing.
 */
public final class z implements Runnable {
    public final int b;
    public final DefaultVideoFrameProcessor g;

    public z(DefaultVideoFrameProcessor defaultVideoFrameProcessor, int i) {
        this.b = i;
        this.g = defaultVideoFrameProcessor;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
