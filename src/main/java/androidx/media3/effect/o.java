package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.common.video.FrameProcessor;

/** Runs the action selected by the variant index on the stored target. */
public final class o implements Runnable {
    /**
     * Only 6 and 8 have a case; the other actions are private to media3-effect, so any other value
     * does nothing.
     */
    public final int b;
    /**
     * Its runtime type must match the variant index; a mismatched pair is not caught at
     * construction and fails with ClassCastException only when run executes.
     */
    public final Object g;

    public o(Object target, int mode) {
        this.b = mode;
        this.g = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 6:
                ((FrameProcessor.Listener) this.g).onWakeup();
                return;
            case 8:
                ((VideoFrameProcessor.Listener) this.g).onEnded();
                return;
        }
    }
}
