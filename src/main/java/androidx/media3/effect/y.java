package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;

/** Runs the processor task selected by the variant index. */
public final class y implements VideoFrameProcessingTaskExecutor.Task {
    /**
     * 0, 1 and 2 call e, a and g on the processor; any other value calls
     * DefaultVideoFrameProcessor$1.a with it.
     */
    public final int a;
    public final DefaultVideoFrameProcessor b;

    public y(DefaultVideoFrameProcessor defaultVideoFrameProcessor, int i) {
        this.a = i;
        this.b = defaultVideoFrameProcessor;
    }

    @Override // androidx.media3.effect.VideoFrameProcessingTaskExecutor.Task
    public final void run() throws VideoFrameProcessingException {
        switch (this.a) {
            case 0:
                DefaultVideoFrameProcessor.e(this.b);
                return;
            case 1:
                DefaultVideoFrameProcessor.a(this.b);
                return;
            case 2:
                DefaultVideoFrameProcessor.g(this.b);
                return;
            default:
                DefaultVideoFrameProcessor$1.a(this.b);
                return;
        }
    }
}
