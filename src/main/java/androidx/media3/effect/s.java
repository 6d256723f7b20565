package androidx.media3.effect;

import kotlin.jvm.functions.Function1;

/**
 * Holds a mode; the frame mappings it selected are private to DefaultHardwareBufferEffectsPipeline
 * and SimpleGlFrameProcessor.Factory, so invoke returns null.
 */
public final class s implements Function1 {
    public final int b;

    public s(int i) {
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return null;
    }
}
