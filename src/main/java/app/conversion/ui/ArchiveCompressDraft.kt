/*
 * Chooses the output file name for packing the picked documents into the target archive format.
 */
package app.conversion.ui

import app.picker.SelectedDocument
import com.ellezo.app.domain.model.FileFormat

data class ArchiveCompressDraft(
  val documents: List<SelectedDocument>,
  val targetFormat: FileFormat,
) {
  val archiveFileName: String
    get() = when (targetFormat) {
      // Multi-file archives are named by count, for example 3 documents give
      // "ElleZo_3_files.zip".
      FileFormat.ZIP -> "ElleZo_${documents.size}_files.zip"
      FileFormat.TAR -> "ElleZo_${documents.size}_files.tar"
      FileFormat.SEVEN_ZIP -> "ElleZo_${documents.size}_files.7z"
      // Single-stream formats take the first document's name minus its last extension, for example
      // report.pdf gives report.gz; an empty document list throws here.
      FileFormat.GZIP -> "${documents.first().name.substringBeforeLast('.')}.gz"
      FileFormat.BZIP2 -> "${documents.first().name.substringBeforeLast('.')}.bz2"
      FileFormat.XZ -> "${documents.first().name.substringBeforeLast('.')}.xz"
      else -> "ElleZo_archive.${targetFormat.preferredExtension}"
    }
}
