package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;

/**
 * Holds a processor and a mode; the processor tasks it ran are private to media3-effect, so run
 * does nothing.
 */
public final class y {
    public final int a;
    public final DefaultVideoFrameProcessor b;

    public y(DefaultVideoFrameProcessor defaultVideoFrameProcessor, int i) {
        this.a = i;
        this.b = defaultVideoFrameProcessor;
    }

    public final void run() throws VideoFrameProcessingException {
    }
}
