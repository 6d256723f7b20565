package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.video.FrameProcessor;

/**
 * Holds a processing error, its listener and a mode; the handlers it passed them to are private
 * to media3-effect, so run does nothing.
 */
public final class m_2 implements Runnable {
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
    }
}
