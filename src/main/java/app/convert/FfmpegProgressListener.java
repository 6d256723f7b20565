package app.convert;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import app.ui.compose.CoroutineLauncher;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns FFmpeg statistics into percent updates that never move backwards.
 */
public final class FfmpegProgressListener implements StatisticsCallback {
    @Override
    public final void apply(final Statistics statistics) {
        // Callbacks that arrive after the scope is no longer active are dropped.
        if (!CoroutineScopeKt.isActive(scope)) return;

        // FFmpegKit reports the time in milliseconds.
        final var mediaTime = statistics.getTime();

        // Example: with durationMs 60000 and a reported time of 30000, this gives 0.5. A zero
        // duration or expected size makes that fraction 0.
        double timeFrac = durationMs > 0 ? mediaTime / (double) durationMs : 0.0;
        // Also estimate progress from the output byte count, and pick whichever
        // estimate is further along.
        final var sizeFrac = expectedSize > 0
                ? statistics.getSize() / (double) expectedSize
                : 0.0;
        final var progress = RangesKt.coerceIn(Math.max(timeFrac, sizeFrac), 0.0, 1.0);
        // Map FFmpeg's own [0,1] into [15%,92%] of the bar.
        final int raw;

        // Reached when both fractions are 0, such as when duration and size are unknown. The 20%
        // cap keeps the guess from running ahead.
        if (!(progress > 0.0)) {
            // No estimate available: creep forward by one percent, capped at 20%.
            raw = Math.min(20, lastPercent.get() + 1);
        } else {
            // Progress 0.0 maps to 15 and 1.0 maps to 92. For example, 0.5 gives 53.5 before
            // roundToInt.
            raw = MathKt.roundToInt(progress * 77 + 15);
        }
        // Only report a value above the highest percent emitted so far.
        if (raw > lastPercent.getAndUpdate(new MaxProgressUpdater(raw, 1))) {
            // The test compares against the value getAndUpdate returned before updating, so equal
            // or lower values launch nothing.
            CoroutineLauncher.launch(updateScope, null, null,
                    new ProgressUpdateTask(engine, raw, null, 2),
                    3);
        }
    }

    public FfmpegProgressListener(CoroutineScope conversionScope, long duration, long size,
                                       AtomicInteger percent, CoroutineScope progressScope,
                                       ConversionEngine conversionEngine) {
        scope = conversionScope;
        durationMs = duration;
        expectedSize = size;
        lastPercent = percent;
        updateScope = progressScope;
        engine = conversionEngine;
    }
    public final CoroutineScope scope;
    public final long durationMs;
    public final long expectedSize;
    public final AtomicInteger lastPercent;
    public final CoroutineScope updateScope;
    public final ConversionEngine engine;
}
