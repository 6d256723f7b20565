package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.video.FrameProcessor;

/** Hands a stored processing error and its listener to the selected handler. */
public final class m_2 implements Runnable {
    /**
     * 0 selects DefaultGlFrameProcessor.r; every other value, not only 1, selects the factory's
     * handler b.
     */
    public final int b;
    public final FrameProcessor.Listener g;
    public final VideoFrameProcessingException h;

    public m_2(FrameProcessor.Listener listener, VideoFrameProcessingException videoFrameProcessingException, int mode) {
        this.b = mode;
        this.g = listener;
        this.h = videoFrameProcessingException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both fields are final, so each call to run repeats the same hand-off with the listener
        // and exception given at construction.
        switch (this.b) {
            case 0:
                DefaultGlFrameProcessor.r(this.g, this.h);
                return;
            default:
                DefaultGlFrameProcessor.Factory.b(this.g, this.h);
                return;
        }
    }
}
