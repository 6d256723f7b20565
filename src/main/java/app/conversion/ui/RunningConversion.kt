/*
 * Marks a conversion task as still in progress, as one conversion result.
 */
package app.conversion.ui

import com.ellezo.app.domain.model.ConversionTask

data class Running(val task: ConversionTask) : ConversionResult
