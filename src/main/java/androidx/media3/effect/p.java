/*
 * Routes frames and processing errors to one stored target, with the mode number choosing the
 * action: accept ignores its argument, attaches it as a suppressed error, or releases a texture to
 * a shader program, and onError reports to a compositor listener or passes the error to a
 * consumer.
 */
package androidx.media3.effect;

import androidx.media3.common.GlTextureInfo;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Consumer;

/** Forwards frames and errors to the stored target, depending on the variant index. */
public final class p implements Consumer, GlShaderProgram.ErrorListener {
    /**
     * Mode and target must match, because each branch casts g to the type it needs and a
     * mismatched pair throws ClassCastException when called.
     */
    public final int b;
    public final Object g;

    public p(Object obj, int i) {
        this.b = i;
        this.g = obj;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        switch (this.b) {
            case 0:
                return;
            case 2:
                ((Exception) this.g).addSuppressed((VideoFrameProcessingException) obj);
                return;
            // Mode 1 and every other mode besides 0 and 2 land here.
            default:
                ((GlShaderProgram) this.g).releaseOutputFrame((GlTextureInfo) obj);
                return;
        }
    }

    @Override // androidx.media3.effect.GlShaderProgram.ErrorListener
    public void onError(VideoFrameProcessingException videoFrameProcessingException) {
        switch (this.b) {
            case 1:
                ((VideoCompositor.Listener) this.g).onError(videoFrameProcessingException);
                return;
            default:
                ((Consumer) this.g).accept(videoFrameProcessingException);
                return;
        }
    }
}
