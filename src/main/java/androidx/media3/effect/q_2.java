package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.GlUtil;
import androidx.media3.common.util.Size;
import androidx.media3.common.video.Frame;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/** Runs the action selected by the variant index with the two stored arguments. */
public final class q_2 implements Runnable {
    /**
     * Values 0 to 14 each have a case; 15 and every other value, negative ones included, fall to
     * SimpleGlFrameProcessor.D with a Frame.
     */
    public final int b;
    /**
     * In every case this is the owner passed first to the static handler, and h is the value it
     * receives.
     */
    public final Object g;
    public final Object h;

    public q_2(int mode, Object first, Object second) {
        this.b = mode;
        this.g = first;
        this.h = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both arguments are cast only when run executes, so a pair that does not match the
        // variant fails then with ClassCastException, on the executing thread.
        switch (this.b) {
            case 0:
                DefaultGlTextureFrameCompositingProcessor.j((DefaultGlTextureFrameCompositingProcessor) this.g, (Runnable) this.h);
                return;
            case 1:
                FinalShaderProgramWrapper.e((FinalShaderProgramWrapper) this.g, (Size) this.h);
                return;
            case 2:
                // Variants 2, 3, 7, 8, 9 and 11 to 14 carry an exception created earlier, so the
                // selected handler deals with it on whichever thread runs this Runnable.
                FinalShaderProgramWrapper.d((FinalShaderProgramWrapper) this.g, (InterruptedException) this.h);
                return;
            case 3:
                FinalShaderProgramWrapper.h((FinalShaderProgramWrapper) this.g, (GlUtil.GlException) this.h);
                return;
            case 4:
                GlShaderProgramAdapter.j((GlShaderProgramAdapter) this.g, (Runnable) this.h);
                return;
            case 5:
                GlTextureFrameAggregator.InputFrameConsumer.f((GlTextureFrameAggregator.InputFrameConsumer) this.g, (Runnable) this.h);
                return;
            case 6:
                // The list is passed as a raw ArrayList, so its element type is not checked here.
                HardwareBufferFrame.SharedState.a((HardwareBufferFrame.SharedState) this.g, (ArrayList) this.h);
                return;
            case 7:
                QueuingGlShaderProgram.a((QueuingGlShaderProgram) this.g, (Exception) this.h);
                return;
            case 8:
                SimpleGlFrameProcessor.InternalExecutor.a((SimpleGlFrameProcessor) this.g, (RejectedExecutionException) this.h);
                return;
            case 9:
                SingleInputVideoGraph$1.c((SingleInputVideoGraph$1) this.g, (VideoFrameProcessingException) this.h);
                return;
            case 10:
                VideoFrameProcessingTaskExecutor.b((VideoFrameProcessingTaskExecutor) this.g, (VideoFrameProcessingTaskExecutor.Task) this.h);
                return;
            case 11:
                BitmapToHardwareBufferProcessor.j((BitmapToHardwareBufferProcessor) this.g, (IllegalStateException) this.h);
                return;
            case 12:
                DefaultGlFrameProcessor.J((DefaultGlFrameProcessor) this.g, (Exception) this.h);
                return;
            case 13:
                MultipleInputVideoGraph.b((MultipleInputVideoGraph) this.g, (Exception) this.h);
                return;
            case 14:
                PassthroughShaderProgram.a((PassthroughShaderProgram) this.g, (Exception) this.h);
                return;
            default:
                SimpleGlFrameProcessor.D((SimpleGlFrameProcessor) this.g, (Frame) this.h);
                return;
        }
    }
}
