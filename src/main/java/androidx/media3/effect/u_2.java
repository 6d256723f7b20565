package androidx.media3.effect;

/** Runs the task selected by the variant index with the stored target and timestamp. */
public final class u_2 implements VideoFrameProcessingTaskExecutor.Task {
    /**
     * 0 selects the compositor, 1 the video frame processor, and any other value the final shader
     * program wrapper.
     */
    public final int a;
    /**
     * Must match the variant index; a mismatch throws ClassCastException only when run executes.
     */
    public final Object c;
    /**
     * Passed unchanged to whichever handler is selected.
     */
    public final long b;

    public u_2(Object target, long j, int i) {
        this.a = i;
        this.c = target;
        this.b = j;
    }

    @Override // androidx.media3.effect.VideoFrameProcessingTaskExecutor.Task
    public final void run() {
        switch (this.a) {
            case 0:
                DefaultVideoCompositor.a((DefaultVideoCompositor) this.c, this.b);
                return;
            case 1:
                DefaultVideoFrameProcessor.h((DefaultVideoFrameProcessor) this.c, this.b);
                return;
            default:
                FinalShaderProgramWrapper.j((FinalShaderProgramWrapper) this.c, this.b);
                return;
        }
    }
}
