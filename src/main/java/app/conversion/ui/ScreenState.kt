package app.conversion.ui

import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.ConversionTask

/** Where the batch screen stands: configuring, running or completed. */
sealed interface ScreenState {
    /**
     * Screen state that holds a running batch job and its tasks.
     */
    data class Running(
        val job: BatchJob,
        val tasks: List<ConversionTask>,
    ) : ScreenState
}
