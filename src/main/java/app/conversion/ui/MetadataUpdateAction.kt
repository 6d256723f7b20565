/*
 * Turns the open metadata draft and four edited fields into a pending PDF_METADATA task that
 * writes to the given output uri, and enqueues it through the page loader's listener.
 */
package app.conversion.ui

import android.net.Uri
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import java.util.UUID

class MetadataUpdateAction(
  val viewModel: AppViewModel,
) : (String, String, String, String, Uri) -> Unit {
  override fun invoke(
    title: String,
    author: String,
    subject: String,
    keywords: String,
    uri: Uri,
  ) {
    val loader = viewModel.pageLoader
    val listener = loader.listener
    val draft = loader.metadataDraftState.value
    // Without an open metadata draft the call does nothing.
    if (draft != null) {
      val document = draft.document
      val sourceUri = document.uri
      // The output uri is persisted before the task is queued.
      listener.persistOutputUri(uri)
      // Each call makes a new random id, so repeated saves queue separate tasks.
      val taskId = UUID.randomUUID().toString()
      val sourceUriText = sourceUri.toString()
      // Source and target formats are both PDF, since only the metadata changes.
      val format = FileFormat.PDF
      // Only the source and the new metadata fields are set; the rest keeps its defaults
      val payload = ConversionPayload(
        listOf(sourceUri.toString()),
        title = title,
        author = author,
        subject = subject,
        keywords = keywords,
      )
      listener.enqueue(
        ConversionTask(
          taskId,
          sourceUriText,
          document.name,
          format,
          format,
          uri.toString(),
          document.size,
          fileCount = 1,
          status = ConversionStatus.PENDING,
          kind = ConversionKind.PDF_METADATA,
          payload = payload,
          outputLabel = "更新元数据后的 PDF",
        ),
      )
    }
  }
}
