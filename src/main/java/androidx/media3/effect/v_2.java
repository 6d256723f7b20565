package androidx.media3.effect;

/** Runs the compositor task selected by the variant index. */
public final class v_2 implements VideoFrameProcessingTaskExecutor.Task {
    /**
     * 0 runs e, 1 runs d, and any other value runs c, all on the same compositor.
     */
    public final int a;
    public final DefaultVideoCompositor b;

    public v_2(DefaultVideoCompositor defaultVideoCompositor, int i) {
        this.a = i;
        this.b = defaultVideoCompositor;
    }

    @Override // androidx.media3.effect.VideoFrameProcessingTaskExecutor.Task
    public final void run() {
        switch (this.a) {
            case 0:
                DefaultVideoCompositor.e(this.b);
                return;
            case 1:
                DefaultVideoCompositor.d(this.b);
                return;
            default:
                DefaultVideoCompositor.c(this.b);
                return;
        }
    }
}
