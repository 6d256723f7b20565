package app.tracking

import app.ui.tasks.CurrentTimeMillis
import app.ui.tasks.ProgressSample
import app.ui.tasks.ThroughputEstimate

/** The last progress sample and speed estimate kept per task id, and the clock they are read on. */
internal class SpeedSampleStore(
    val samples: MutableMap<String, ProgressSample> = HashMap(),
    val estimates: MutableMap<String, ThroughputEstimate> = HashMap(),
    val clock: () -> Long = CurrentTimeMillis,
)
