package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.video.FrameProcessor;

import java.util.concurrent.Executor;

/** Forwards a processing error, together with an executor and listener, to the selected handler. */
public final class k_2 implements Consumer {
    /**
     * 0 routes the error to DefaultGlFrameProcessor.f; every other value, not only 1, routes it to
     * the factory's handler a.
     */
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
        // Both branches cast the accepted value to VideoFrameProcessingException, so any other
        // type throws ClassCastException, while null passes the cast unchanged.
        switch (this.b) {
            case 0:
                Executor executor = this.g;
                FrameProcessor.Listener listener = this.h;
                DefaultGlFrameProcessor.f(executor, listener, (VideoFrameProcessingException) obj);
                return;
            default:
                Executor executor2 = this.g;
                FrameProcessor.Listener listener2 = this.h;
                DefaultGlFrameProcessor.Factory.a(executor2, listener2, (VideoFrameProcessingException) obj);
                return;
        }
    }
}
