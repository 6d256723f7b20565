/*
 * Wraps one target object and an integer kind into a single three-argument function object, so one
 * class can act as an error callback, a lock or permit release action, or a piece of Compose UI.
 * invoke switches on kind: kinds 0 to 2 act on the target directly, while higher kinds forward all
 * three arguments to itemContent. itemContent casts the target to the type its kind expects and
 * draws a header, file card, button label or task group row. The kind chosen at construction must
 * match the target's real type, since every branch casts with as and a mismatch throws
 * ClassCastException.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.controller.ErrorHandler
import app.conversion.ui.ArchiveCompressDraft
import app.conversion.ui.ArchiveExtractDraft
import app.conversion.ui.ImagesToPdfDraft
import app.conversion.ui.PdfCompressDraft
import app.conversion.ui.PdfCropDraft
import app.conversion.ui.PdfMetadataDraft
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PdfRotatePagesDraft
import app.conversion.ui.PdfSecurityDraft
import app.conversion.ui.PdfSplitDraft
import app.conversion.ui.PdfToImagesDraft
import app.conversion.ui.UiShared
import app.conversion.ui.PdfWatermarkDraft
import app.ui.tasks.TaskGroup
import com.ellezo.app.R
import theme.AppColors
import concurrent.MutexWithOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.sync.Semaphore

/**
 * target is read only through casts and kind never changes after construction, so one instance
 * takes the same branch on every call.
 */
class ComposeDestination(private val target: Any, private val kind: Int) : (Any?, Any?, Any?) -> Unit {

    /**
     * This constructor always yields kind 1, so a MutexWithOwner target is always handled by the kind 1
     * branch.
     */
    constructor(target: MutexWithOwner, continuation: CancellableContinuation<*>) : this(target, 1)

    /**
     * The three parameters follow the composable calling shape of receiver, Composer and change
     * flags; kinds 0 to 2 ignore composer and changed.
     */
    override fun invoke(arg: Any?, composer: Any?, changed: Any?) {
        when (kind) {
            0 -> {
                val handler = target as ErrorHandler
                // For kind 0 the first argument must be a Throwable; only arg is used.
                handler((arg as Throwable))
            }

            1 -> {
                val job = target as MutexWithOwner
                // The owner is cleared for this job before unlock runs, so unlock already sees it as null.
                MutexWithOwner.ownerUpdater.set(job, null)
                job.unlock(null)
            }

            2 -> {
                // Each call releases one permit, so invoking the same object twice releases two.
                val worker = target as Semaphore
                worker.release()
            }

            else -> {
                // Kinds 3 and above are composable content: the receiver, the Composer and the change flags.
                @Suppress("UNCHECKED_CAST")
                (itemContent as androidx.compose.runtime.internal.ComposableLambda)(arg, composer as Composer, changed as Int)
            }
        }
    }

    /**
     * Built once per instance at construction; kind is read again inside to pick the UI, and the
     * ignored parameter is the arg passed through invoke.
     */
    private val itemContent: @Composable (Any?) -> Unit = { _ ->
        when (kind) {
            3 -> {
                val draft = target as ArchiveCompressDraft
                // A 28 sp semibold title sits over a 14 sp secondary-colored line whose format
                // argument is the number of documents; kind 9 repeats this layout with the
                // images-to-PDF strings.
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    val title = stringResource(R.string.archive_title)
                    Text(title, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    val subtitle = stringResource(R.string.archive_compress_file_count, draft.documents.size)
                    Text(
                        subtitle,
                        color = AppColors.secondary,
                        fontSize = 14.sp
                    )
                }
            }

            4 -> {
                val draft = target as ArchiveExtractDraft
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = stringResource(
                        R.string.archive_extract_subtitle,
                        UiShared.formatFileSize(draft.document.sizeBytes)
                    )
                )
            }

            5 -> {
                val result = target as List<*>
                // Icon, spacer and text are emitted without their own Row or Column, so their
                // arrangement comes from whatever layout this content is placed in.
                Icon(
                    Icons.AutoMirrored.Outlined.OpenInNew,
                    contentDescription = null
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Plural wording is used only when the list holds more than one entry: a size of 2
                // gives the open-files text, while 1 or 0 both give the single open-file text.
                val stringResource =
                    if (result.size > 1) stringResource(R.string.action_open_files) else stringResource(R.string.action_open_file)
                Text(stringResource)
            }

            6 -> {
                val metadata = target as PdfMetadataDraft
                // The subtitle is joined from literal text rather than a string resource, and both
                // page count and file size come from the extracted metadata, not from the
                // document.
                UiShared.fileCard(
                    label = metadata.document.name,
                    subtitle = "PDF · " + metadata.metadata.pageCount + " 页 · " + UiShared.formatFileSize(
                        metadata.metadata.fileSize
                    )
                )
            }

            7 -> {
                val draft = target as PdfRotatePagesDraft
                // pdf_file_summary takes the page count first and the formatted size second; kinds
                // 11 to 14 use the same resource with the same argument order.
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = stringResource(
                        R.string.pdf_file_summary,
                        draft.pageCount,
                        UiShared.formatFileSize(draft.document.sizeBytes)
                    )
                )
            }

            8 -> {
                val draft = target as PdfSecurityDraft
                // Only the file size appears in this subtitle; no page count is shown.
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = "PDF · " + UiShared.formatFileSize(draft.document.sizeBytes)
                )
            }

            9 -> {
                val draft = target as ImagesToPdfDraft
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    val title = stringResource(R.string.images_to_pdf_heading)
                    Text(title, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                    val subtitle = stringResource(R.string.images_to_pdf_count, draft.documents.size)
                    Text(
                        subtitle,
                        color = AppColors.secondary,
                        fontSize = 14.sp
                    )
                }
            }

            10 -> {
                val draft = target as PdfCompressDraft
                // document may be null here, in which case the card shows an empty name and a size
                // formatted from 0 instead of failing.
                UiShared.fileCard(
                    label = draft.document?.name.orEmpty(),
                    subtitle = "PDF · " + UiShared.formatFileSize(draft.document?.sizeBytes ?: 0L)
                )
            }

            11 -> {
                val draft = target as PdfSplitDraft
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = stringResource(
                        R.string.pdf_file_summary,
                        draft.pageCount,
                        UiShared.formatFileSize(draft.document.sizeBytes)
                    )
                )
            }

            12 -> {
                val draft = target as PdfCropDraft
                // As in kind 10, a null document falls back to an empty label and a 0-byte size,
                // while pageCount is still read from the draft itself.
                UiShared.fileCard(
                    label = draft.document?.name.orEmpty(),
                    subtitle = stringResource(
                        R.string.pdf_file_summary,
                        draft.pageCount,
                        UiShared.formatFileSize(draft.document?.sizeBytes ?: 0L)
                    )
                )
            }

            13 -> {
                val draft = target as PdfWatermarkDraft
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = stringResource(
                        R.string.pdf_file_summary,
                        draft.pageCount,
                        UiShared.formatFileSize(draft.document.sizeBytes)
                    )
                )
            }

            14 -> {
                val draft = target as PdfToImagesDraft
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = stringResource(
                        R.string.pdf_file_summary,
                        draft.pageCount,
                        UiShared.formatFileSize(draft.document.sizeBytes)
                    )
                )
            }

            15 -> {
                val draft = target as PdfPageManagerDraft
                // The page figure is the number of entries currently in draft.pages, not a stored
                // page count, joined with literal text as in kind 6.
                UiShared.fileCard(
                    label = draft.document.name,
                    subtitle = "PDF · " + draft.pages.size + " 页 · " + UiShared.formatFileSize(
                        draft.document.sizeBytes
                    )
                )
            }

            else -> {
                // Any kind of 16 or above lands here and expects a TaskGroup target.
                val group = target as TaskGroup
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Labels are picked by the bucket's ordinal, so reordering the bucket enum
                    // constants changes which label each bucket shows; an ordinal of 5 or more
                    // throws NoWhenBranchMatchedException.
                    val stringResource = when (group.bucket.ordinal) {
                        0 -> stringResource(R.string.bucket_running)
                        1 -> stringResource(R.string.bucket_waiting)
                        2 -> stringResource(R.string.bucket_paused)
                        3 -> stringResource(R.string.bucket_failed)
                        4 -> stringResource(R.string.bucket_completed)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    Text(
                        stringResource,
                        color = AppColors.secondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The count is the group's current number of tasks, shown beside the bucket
                    // label in the same secondary color, so 3 tasks shows as 3.
                    val size = group.tasks.size.toString()
                    Text(size, color = AppColors.secondary, fontSize = 13.sp)
                }
            }
        }
    }
}
