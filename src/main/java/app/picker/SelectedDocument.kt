/*
 * Immutable description of a picked document; sizeBytes is 0 when the provider reported no size.
 */
package app.picker

import android.net.Uri
import com.ellezo.app.domain.model.FileFormat

data class SelectedDocument(
    val uri: Uri,
    val name: String,
    val sizeBytes: Long,
    val mimeType: String?,
    val format: FileFormat,
    val magicVerified: Boolean,
)
