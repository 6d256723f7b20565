package androidx.media3.effect;

/** Hands an interruption to the processor handler selected by the variant index. */
public final class x implements Runnable {
    /**
     * 0 hands the interruption to c and any other value to i; both receive the same processor and
     * exception.
     */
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
        switch (this.b) {
            case 0:
                DefaultVideoFrameProcessor.c(this.g, this.h);
                return;
            default:
                DefaultVideoFrameProcessor.i(this.g, this.h);
                return;
        }
    }
}
