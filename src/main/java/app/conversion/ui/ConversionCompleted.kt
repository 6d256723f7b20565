/*
 * Holds one finished conversion, its task, output name and output URIs, as a ConversionResult.
 */
package app.conversion.ui

import android.net.Uri
import com.ellezo.app.domain.model.ConversionTask

data class ConversionCompleted(
    val task: ConversionTask,
    val outputName: String,
    val outputUris: List<Uri>,
) : ConversionResult {
    override fun toString(): String =
        "Completed(task=$task, outputName=$outputName, outputUris=$outputUris)"
}
