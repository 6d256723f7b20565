package androidx.media3.effect;

/**
 * Holds no state; the static action of DefaultHardwareBufferEffectsPipeline it ran is private to
 * media3-effect, so run does nothing.
 */
public final class r_2 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
    }
}
