package androidx.media3.effect;

/**
 * Holds no state, so every instance calls the same static DefaultHardwareBufferEffectsPipeline.a.
 */
public final class r_2 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        DefaultHardwareBufferEffectsPipeline.a();
    }
}
