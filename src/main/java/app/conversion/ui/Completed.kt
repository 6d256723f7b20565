/*
 * Screen state that pairs a batch job with its conversion tasks.
 */
package app.conversion.ui

import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.ConversionTask

data class Completed(
    val job: BatchJob,
    val tasks: List<ConversionTask>,
) : ScreenState
