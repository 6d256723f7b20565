package androidx.media3.effect;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.video.FrameProcessor;

import java.util.concurrent.Executor;

/**
 * Holds an executor, a listener and a mode; the handlers it forwarded errors to are private to
 * media3-effect, so accept does nothing.
 */
public final class k_2 implements Consumer {
    public final int b;
    public final Executor g;
    public final FrameProcessor.Listener h;

    public k_2(Executor executor, FrameProcessor.Listener listener, int mode) {
        this.b = mode;
        this.g = executor;
        this.h = listener;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
    }
}
