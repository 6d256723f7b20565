package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.common.video.FrameProcessor;
import pipeline.PipelineHandle;

/** Runs the action selected by the variant index on the stored target. */
public final class o implements Runnable {
    /**
     * Values 0 to 9 each have their own case; 10 and any other value fall to
     * MultipleInputVideoGraph.c.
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
            case 0:
                DefaultGlTextureFrameCompositingProcessor.r((DefaultGlTextureFrameCompositingProcessor) this.g);
                return;
            case 1:
                ExternalTextureManager.a((ExternalTextureManager) this.g);
                return;
            case 2:
                GlShaderProgramAdapter.f((GlShaderProgramAdapter) this.g);
                return;
            case 3:
                GlTextureFrameAggregator.j((GlTextureFrameAggregator) this.g);
                return;
            case 4:
                MultipleInputVideoGraph$1.b((MultipleInputVideoGraph$1) this.g);
                return;
            case 5:
                SingleInputVideoGraph$1.e((SingleInputVideoGraph$1) this.g);
                return;
            case 6:
                ((FrameProcessor.Listener) this.g).onWakeup();
                return;
            case 7:
                DefaultHardwareBufferEffectsPipeline.b((PipelineHandle) this.g);
                return;
            case 8:
                ((VideoFrameProcessor.Listener) this.g).onEnded();
                return;
            case 9:
                GlTextureFrame.b((GlTextureFrame) this.g);
                return;
            default:
                MultipleInputVideoGraph.c((MultipleInputVideoGraph) this.g);
                return;
        }
    }
}
