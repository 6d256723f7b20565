/*
 * Pairs a failed conversion task with its error message, which may be null.
 */
package app.conversion.ui

import com.ellezo.app.domain.model.ConversionTask

data class Failed(val task: ConversionTask, val message: String?) : ConversionResult
