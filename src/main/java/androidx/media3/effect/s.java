package androidx.media3.effect;

import callback.ValueCallback;

/** Maps a hardware buffer frame through the handler selected by the variant index. */
public final class s implements ValueCallback {
    /**
     * 0 maps through DefaultHardwareBufferEffectsPipeline; any other value maps through
     * SimpleGlFrameProcessor.Factory.a.
     */
    public final int b;

    public s(int i) {
        this.b = i;
    }

    @Override // callback.ValueCallback
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                HardwareBufferFrame hardwareBufferFrame = (HardwareBufferFrame) obj;
                DefaultHardwareBufferEffectsPipeline.Companion companion = null;
                return companion.a(hardwareBufferFrame);
            default:
                // The two variants expect different frame types: this package's
                // HardwareBufferFrame for 0, the common video one for the rest.
                return SimpleGlFrameProcessor.Factory.a((androidx.media3.common.video.HardwareBufferFrame) obj);
        }
    }
}
