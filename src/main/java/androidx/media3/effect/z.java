package androidx.media3.effect;

/** Hands input stream info to the processor handler selected by the variant index. */
public final class z implements Runnable {
    /**
     * 0 hands the stream info to d and any other value to f, with the same processor.
     */
    public final int b;
    public final DefaultVideoFrameProcessor g;
    /**
     * Held by reference and not copied, so the handler sees the info as it stands when run
     * executes.
     */
    public final DefaultVideoFrameProcessor.InputStreamInfo h;

    public z(DefaultVideoFrameProcessor defaultVideoFrameProcessor, DefaultVideoFrameProcessor.InputStreamInfo inputStreamInfo, int i) {
        this.b = i;
        this.g = defaultVideoFrameProcessor;
        this.h = inputStreamInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                DefaultVideoFrameProcessor.d(this.g, this.h);
                return;
            default:
                DefaultVideoFrameProcessor.f(this.g, this.h);
                return;
        }
    }
}
