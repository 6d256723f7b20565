/*
 * Routes the conversion screens' callbacks. Each instance is a one-argument function, and its
 * fixed kind code picks one branch. That branch casts the argument to the type it expects, reads
 * or checks the picked documents, stores a draft in an observable sink, and then navigates to a
 * named route. Branches for general conversion, batch jobs and archives work through host.settings
 * and post messages via its owner. Branches for PDF tools work through host.pageLoader and its
 * listener. The draft is always written before navigating, so the destination screen finds it when
 * it opens. Every path returns Unit.
 */
package app.conversion.ui

import android.content.Intent
import android.net.Uri
import app.actions.ActionRequest
import app.convert.PdfCompressOption
import app.convert.WatermarkPosition
import app.navigation.NavControllerState
import app.picker.DocumentReader
import app.ui.tasks.TaskCardModel
import com.ellezo.app.R
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.BatchJobStatus
import com.ellezo.app.domain.model.BatchSettings
import com.ellezo.app.domain.model.BatchSettingsCodec
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionPayload
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import com.ellezo.app.domain.model.suggestedOutputName
import kotlinx.coroutines.launch
import java.util.UUID

/** Handles one UI callback of the conversion screens; [kind] selects which one. */
class ConversionActionHandler(
    private val host: AppViewModel,
    private val navController: androidx.navigation.NavHostController,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * The caller must pass the argument type the kind expects: a task, a URI, a list of URIs, an
     * action request, a file format or a task card model. A mismatch throws ClassCastException at
     * the cast. A kind code with no branch of its own falls into the final metadata branch instead
     * of being ignored.
     */
    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            // Opens an existing task. Navigation happens only when host.openTask reports success,
            // so a task it refuses leaves the current screen in place.
            0 -> {
                val task = arg as ConversionTask
                if (host.openTask(task)) NavControllerState.navigate(navController, "convert")
            }
            // Handles a single picked file for a one-to-one conversion. Each failure shows a
            // message and stays on the current screen. Success fills convertDraft and opens
            // the convert route.
            1 -> {
                val uri = arg as Uri
                val settings = host.settings
                val resolver = settings.contentResolver
                val actions = settings.owner
                // Keeping the read permission is attempted, but any exception is swallowed. A
                // provider that refuses persistable grants therefore does not stop the document
                // from being read once below.
                runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                // Any exception while reading becomes null, so every read error ends in the same
                // read-failure message.
                val document = runCatching { DocumentReader.readSelectedDocument(resolver, uri) }.getOrNull()
                if (document == null) {
                    actions.showMessage(ConversionSettings.getStringOr(R.string.error_file_read, "\u65e0\u6cd5\u8bfb\u53d6\u6240\u9009\u6587\u4ef6"))
                } else if (document.format == FileFormat.UNKNOWN) {
                    actions.showMessage(
                        ConversionSettings.getStringOr(R.string.error_unsupported_input, "\u6682\u4e0d\u652f\u6301\u6b64\u6587\u4ef6\u683c\u5f0f"),
                    )
                } else {
                    // The first target the graph offers becomes the preselected output, so the
                    // order of targetsFor decides the default. An empty list means the format has
                    // no direct target.
                    val default = ConversionGraph.targetsFor(document.format).firstOrNull()
                    if (default == null) {
                        actions.showMessage(
                            when {
                                document.format.category == FileCategory.OFFICE -> ConversionSettings.getStringOr(R.string.tool_office_full_required, "\u5f53\u524d\u4e3a\u8f7b\u91cf\u7248\uff0cOffice \u8f6c\u6362\u9700\u8981\u5b89\u88c5 Office \u7248")
                                // The display name appears both in the fallback text and as a
                                // format argument, so a localized string that takes an argument
                                // still shows the name.
                                ConversionGraph.toolsFor(document.format).size > 1 -> ConversionSettings.getStringOr(R.string.tool_choose_format, "${document.format.displayName} \u8bf7\u5728\u5de5\u5177\u9875\u5904\u7406", document.format.displayName)
                                else -> ConversionSettings.getStringOr(R.string.error_no_target, "\u6682\u4e0d\u652f\u6301 ${document.format.displayName} \u8f6c\u6362", document.format.displayName)
                            },
                        )
                    } else {
                        // The quality preset comes from the per-format setting rather than a fixed
                        // value. The convert screen reads this draft as soon as navigation below
                        // completes.
                        settings.convertDraft.value = ConversionDraft(
                            document = document,
                            targetFormat = default,
                            quality = settings.qualityPresetFor(document.format),
                            stripMetadata = settings.stripMetadata,
                        )
                        actions.clearMessage()
                        NavControllerState.navigate(navController, "convert")
                    }
                }
            }
            // Handles several picked files for building an archive. Duplicates are removed, and
            // the selection is capped at 200 distinct files.
            8 -> {
                val uris = arg as List<Uri>
                val settings = host.settings
                val resolver = settings.contentResolver
                val actions = settings.owner
                // distinct drops repeated picks of the same URI, so picking one file twice counts
                // once toward the limit and is read only once.
                val selectedUris = uris.distinct()
                // An empty selection, such as a cancelled picker, ends silently with no message
                // and no navigation.
                if (selectedUris.isEmpty()) return Unit
                // The limit applies to distinct URIs before any reading. For example, 201 distinct
                // picks are refused outright, while 200 go on to be read.
                if (selectedUris.size > 200) {
                    actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_max, "\u4e00\u6b21\u6700\u591a\u9009\u62e9 200 \u4e2a\u6587\u4ef6", 200))
                    return Unit
                }
                // Unreadable URIs drop out through mapNotNull, and UNKNOWN formats drop out
                // through the filter, so documents is never larger than selectedUris. For example,
                // five picks with one unreadable file and one unknown format leave three.
                val documents = selectedUris.mapNotNull { uri ->
                    runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    runCatching { DocumentReader.readSelectedDocument(resolver, uri) }.getOrNull()
                }.filter { it.format != FileFormat.UNKNOWN }
                when {
                    documents.isEmpty() -> actions.showMessage(
                        ConversionSettings.getStringOr(R.string.error_batch_no_document, "\u6ca1\u6709\u8bfb\u5230\u53ef\u7528\u7684\u6587\u4ef6"),
                    )
                    // If some files were dropped, the remaining ones still go forward rather than
                    // the whole selection being refused.
                    documents.size != selectedUris.size -> {
                        actions.showMessage(ConversionSettings.getStringOr(R.string.error_documents_filtered, "\u5df2\u5ffd\u7565\u65e0\u6cd5\u8bfb\u53d6\u6216\u4e0d\u652f\u6301\u7684\u6587\u4ef6"))
                        // The compress draft always starts with ZIP as its output format.
                        settings.archiveCompressSink.value = ArchiveCompressDraft(documents, FileFormat.ZIP)
                        NavControllerState.navigate(navController, "archive_compress")
                    }
                    else -> {
                        settings.archiveCompressSink.value = ArchiveCompressDraft(documents, FileFormat.ZIP)
                        actions.clearMessage()
                        NavControllerState.navigate(navController, "archive_compress")
                    }
                }
            }
            // Behaves the same as kind 0: it opens the given task and navigates only on success.
            4 -> {
                val task = arg as ConversionTask
                if (host.openTask(task)) NavControllerState.navigate(navController, "convert")
            }
            // Prepares a batch conversion. It needs 2 to 200 distinct readable files from a single
            // category, with at least one output format they all share.
            5 -> {
                val uris = arg as List<Uri>
                val settings = host.settings
                val resolver = settings.contentResolver
                val actions = settings.owner
                val selectedUris = uris.distinct()
                when {
                    // The minimum is checked on distinct URIs before reading. Picking the same
                    // file twice counts as one and is refused.
                    selectedUris.size < 2 -> actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_min, "\u6279\u91cf\u8f6c\u6362\u81f3\u5c11\u9009\u62e9 2 \u4e2a\u6587\u4ef6"))
                    selectedUris.size > 200 -> actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_max, "\u4e00\u6b21\u6700\u591a\u9009\u62e9 200 \u4e2a\u6587\u4ef6", 200))
                    else -> {
                        // Same reading rule as the archive branch: unreadable files and UNKNOWN
                        // formats are left out.
                        val documents = selectedUris.mapNotNull { uri ->
                            runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                            runCatching { DocumentReader.readSelectedDocument(resolver, uri) }.getOrNull()
                        }.filter { it.format != FileFormat.UNKNOWN }
                        if (documents.isEmpty()) {
                            actions.showMessage(
                                ConversionSettings.getStringOr(R.string.error_batch_no_document, "\u6ca1\u6709\u8bfb\u5230\u53ef\u7528\u7684\u6587\u4ef6"),
                            )
                            return Unit
                        }
                        // Dropped files only produce a notice. The batch continues with the files
                        // that remain.
                        if (documents.size != selectedUris.size) {
                            actions.showMessage(ConversionSettings.getStringOr(R.string.error_documents_filtered, "\u5df2\u5ffd\u7565\u65e0\u6cd5\u8bfb\u53d6\u6216\u4e0d\u652f\u6301\u7684\u6587\u4ef6"))
                        }
                        // Every remaining file must share one category. For example, two images
                        // and one video give two distinct categories, and the batch stops here.
                        if (documents.map { it.format.category }.distinct().size != 1) {
                            actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_same_category, "\u6279\u91cf\u8f6c\u6362\u9700\u8981\u540c\u4e00\u7c7b\u6587\u4ef6\uff08\u5982\u56fe\u7247\u6216\u89c6\u9891\uff09"))
                        } else {
                            val firstDocument = documents.first()
                            // The default target is the first of the first document's targets
                            // that every document reaches. When none is, the first target stays
                            // and commonTargetFormats below refuses the batch.
                            val targetFormat = ConversionGraph.targetsFor(firstDocument.format).let { targets -> targets.firstOrNull { target -> documents.all { ConversionGraph.canConvert(it.format, target) } } ?: targets.firstOrNull() }
                            if (targetFormat == null) {
                                actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_no_target, "\u6682\u4e0d\u652f\u6301 ${firstDocument.format.displayName} \u6279\u91cf\u8f6c\u6362", firstDocument.format.displayName))
                                return Unit
                            }
                            // The batch draft starts from the settings' quality and metadata defaults,
                            // original resolution, no preset, no explicit pixel sizes, free crop
                            // aspect.
                            val draft = BatchDraft(
                                documents = documents,
                                targetFormat = targetFormat,
                                quality = settings.qualityPresetFor(firstDocument.format),
                                resolution = ResolutionPreset.ORIGINAL,
                                presetId = null,
                                longestEdgePx = null,
                                fixedWidthPx = null,
                                fixedHeightPx = null,
                                cropAspect = "free",
                                stripMetadata = settings.stripMetadata,
                            )
                            // If the selected files share no output format, the batch is blocked
                            // even though the first file has a target.
                            if (draft.commonTargetFormats().isEmpty()) {
                                actions.showMessage(ConversionSettings.getStringOr(R.string.error_batch_common_target, "\u6240\u9009\u6587\u4ef6\u6ca1\u6709\u5171\u540c\u7684\u8f93\u51fa\u683c\u5f0f"))
                            } else {
                                // batchSink holds the draft that kind 7 reads when the job starts.
                                // batchProgressSink gets the Configuring state wrapping the same draft,
                                // so the progress screen can show it before the job runs.
                                settings.batchSink.value = draft
                                settings.batchProgressSink.value = Configuring(draft)
                                NavControllerState.navigate(navController, "batch_progress")
                            }
                        }
                    }
                }
            }
            // Opens the extract screen for a single archive file.
            9 -> {
                val uri = arg as Uri
                val settings = host.settings
                val resolver = settings.contentResolver
                val actions = settings.owner
                // As in the other branches, a refused persistable grant is ignored and the read is
                // still tried; only a failed read produces null and the read-failure message.
                val document = runCatching {
                    runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    DocumentReader.readSelectedDocument(resolver, uri)
                }.getOrNull()
                if (document == null) {
                    actions.showMessage(ConversionSettings.getStringOr(R.string.error_file_read, "\u65e0\u6cd5\u8bfb\u53d6\u6240\u9009\u6587\u4ef6"))
                } else {
                    // Acceptance depends only on the lowercased name suffix, not on the detected
                    // format. For example, BACKUP.TAR.GZ passes, while a zip file whose name has
                    // no extension is refused.
                    val name = document.name.lowercase()
                    if (
                        !name.endsWith(".zip") && !name.endsWith(".tar.gz") &&
                        !name.endsWith(".tgz") && !name.endsWith(".tar.bz2") &&
                        !name.endsWith(".tbz2")
                    ) {
                        actions.showMessage(
                            ConversionSettings.getStringOr(R.string.error_extract_format, "\u8bf7\u9009\u62e9 ZIP / TAR.GZ / TAR.BZ2 \u538b\u7f29\u5305"),
                        )
                    } else {
                        settings.archiveExtractSink.value = ArchiveExtractDraft(document)
                        actions.clearMessage()
                        NavControllerState.navigate(navController, "archive_extract")
                    }
                }
            }
            // Turns a chosen action request into a tool route.
            6 -> {
                val request = arg as ActionRequest
                // The when has no else branch, so it must list every ConversionKind, and adding a
                // kind means giving it a route here. SINGLE and BATCH map to null: they only close
                // the sheet.
                val startupRoute = when (request.kind) {
                    ConversionKind.SINGLE, ConversionKind.BATCH -> null
                    ConversionKind.PDF_MERGE -> "pdf_merge"
                    ConversionKind.PDF_SPLIT -> "pdf_split"
                    ConversionKind.PDF_DELETE_PAGES -> "pdf_delete"
                    ConversionKind.PDF_ROTATE_PAGES -> "pdf_rotate"
                    ConversionKind.PDF_PAGE_MANAGER -> "pdf_page_manager"
                    ConversionKind.PDF_COMPRESS -> "pdf_compress"
                    ConversionKind.PDF_SECURITY -> "pdf_security"
                    ConversionKind.PDF_CROP -> "pdf_crop"
                    ConversionKind.PDF_METADATA -> "pdf_metadata"
                    ConversionKind.PDF_WATERMARK -> "pdf_watermark"
                    ConversionKind.IMAGES_TO_PDF -> "images_to_pdf"
                    ConversionKind.PDF_TO_IMAGES -> "pdf_to_images"
                    ConversionKind.ARCHIVE_COMPRESS -> "archive_compress"
                    ConversionKind.ARCHIVE_EXTRACT -> "archive_extract"
                }
                // The sheet is dismissed in every case, before any navigation.
                host.dismissSheet()
                if (startupRoute != null) NavControllerState.navigate(navController, startupRoute)
            }
            // Starts a batch job that writes into the output directory tree the user picked. It
            // reads the draft that kind 5 stored in batchSink.
            7 -> {
                val outputTreeUri = arg as Uri
                val settings = host.settings
                val actions = settings.owner
                val draft = settings.batchSink.value
                if (draft != null) {
                    val targetFormat = draft.targetFormat
                    val documents = draft.documents
                    // The target is checked again against the formats all documents share. If it
                    // fails, the message gets both the first source format's name and the target
                    // name as arguments.
                    if (targetFormat !in draft.commonTargetFormats()) {
                        actions.showMessage(ConversionSettings.getStringOr(R.string.error_engine_unavailable, "${targetFormat.displayName} 引擎尚未接入", documents.first().format.displayName, targetFormat.displayName))
                    } else {
                        // The output tree is remembered only once the target check passes, right
                        // before the job is built.
                        actions.rememberOutputTree(outputTreeUri)
                        // One job id is shared by the job record, every task's payload and
                        // batchJobId. That shared id is what ties the tasks to their job.
                        val jobId = UUID.randomUUID().toString()
                        val createdAt = System.currentTimeMillis()
                        // The job starts as RUNNING, with totalItems equal to the document count
                        // and no items completed or failed. For example, three PNG files going to
                        // JPG give totalItems 3 and a title built from 3 and the JPG display name.
                        // configJson stores the URIs and names as strings and the formats and
                        // presets as enum names.
                        val job = BatchJob(
                            id = jobId,
                            title = ConversionSettings.getStringOr(R.string.batch_job_title, "${documents.size} 个文件 → ${targetFormat.displayName}", documents.size, targetFormat.displayName),
                            status = BatchJobStatus.RUNNING,
                            totalItems = documents.size,
                            completedItems = 0,
                            failedItems = 0,
                            createdAtMillis = createdAt,
                            configJson = BatchSettingsCodec.encode(
                                BatchSettings(
                                    sourceUris = documents.map { it.uri.toString() },
                                    sourceNames = documents.map { it.name },
                                    sourceFormats = documents.map { it.format.name },
                                    targetFormat = targetFormat.name,
                                    quality = draft.quality.name,
                                    resolution = draft.resolution.name,
                                    outputTreeUri = outputTreeUri.toString(),
                                ),
                            ),
                        )
                        // Creates one SINGLE task per document, each with its own random id,
                        // attemptCount 1 and PENDING status. Each task points at the output tree
                        // and gets its file name from suggestedOutputName for the target format.
                        // Size and crop settings are copied from the draft.
                        val tasks = documents.map { document ->
                            ConversionTask(
                                id = UUID.randomUUID().toString(),
                                inputUri = document.uri.toString(),
                                inputName = document.name,
                                inputFormat = document.format,
                                outputFormat = targetFormat,
                                inputSizeBytes = document.sizeBytes,
                                qualityPreset = draft.quality,
                                resolution = draft.resolution,
                                attemptCount = 1,
                                status = ConversionStatus.PENDING,
                                kind = ConversionKind.SINGLE,
                                payload = ConversionPayload(
                                    outputUri = outputTreeUri.toString(),
                                    longestEdgePx = draft.longestEdgePx,
                                    fixedWidthPx = draft.fixedWidthPx,
                                    fixedHeightPx = draft.fixedHeightPx,
                                    imageEditPresetId = draft.presetId,
                                    jobId = jobId,
                                    avatarAspect = draft.cropAspect,
                                    stripMetadata = draft.stripMetadata,
                                ),
                                outputName = suggestedOutputName(document.name, targetFormat),
                            )
                        }
                        // The job id and the progress state are set before launching, so the progress
                        // screen already has the job and its task list before any work starts.
                        settings.batchJobId.value = jobId
                        settings.batchProgressSink.value = ScreenState.Running(job, tasks)
                        // The job runs in settings.scope, so its lifetime follows that scope
                        // rather than this handler.
                        settings.scope.launch { settings.runBatchJob(job, tasks, jobId) }
                    }
                }
                // Navigation to the progress screen happens in every case, including when no draft
                // is present or the target check fails.
                NavControllerState.navigate(navController, "batch_progress")
            }
            // Applies an output format chosen from the sheet to the document already selected.
            3 -> {
                val target = arg as FileFormat
                val settings = host.settings
                val actions = settings.owner
                // If no document is selected, nothing happens and no message is shown.
                val document = settings.selectedDocument.value
                if (document != null) {
                    if (ConversionGraph.canConvert(document.format, target)) {
                        // Like kind 1, the draft takes its quality preset from the source format.
                        // The chosen target replaces the graph's default.
                        settings.convertDraft.value = ConversionDraft(
                            document = document,
                            targetFormat = target,
                            quality = settings.qualityPresetFor(document.format),
                            stripMetadata = settings.stripMetadata,
                        )
                        actions.clearMessage()
                        // The sheet is closed before navigating, so it does not stay over the
                        // convert screen.
                        host.dismissSheet()
                        NavControllerState.navigate(navController, "convert")
                    } else {
                        // Office documents get the office-required text first. Any other
                        // unsupported pair names both formats, which are also passed as format
                        // arguments.
                        val message = when {
                            document.format.category == FileCategory.OFFICE -> ConversionSettings.getStringOr(R.string.tool_office_full_required, "\u5f53\u524d\u4e3a\u8f7b\u91cf\u7248\uff0cOffice \u8f6c\u6362\u9700\u8981\u5b89\u88c5 Office \u7248")
                            else -> ConversionSettings.getStringOr(
                                R.string.error_pair_unsupported,
                                "暂不支持 ${document.format.displayName} → ${target.displayName}",
                                document.format.displayName,
                                target.displayName,
                            )
                        }
                        actions.showMessage(message)
                    }
                }
            }
            // Prepares an images-to-PDF draft from up to 50 distinct picks. Messages and sinks
            // here go through the page loader rather than settings.
            10 -> {
                val uris = arg as List<Uri>
                val loader = host.pageLoader
                val resolver = loader.contentResolver
                val actions = loader.listener
                val selectedUris = uris.distinct()
                // An empty selection ends silently.
                if (selectedUris.isEmpty()) return Unit
                if (selectedUris.size > 50) {
                    actions.showMessage(PdfPageLoader.localize(R.string.error_images_to_pdf_max, "一次最多选择 50 张图片", 50))
                    return Unit
                }
                // Only the IMAGE category passes the filter. A readable non-image file, such as a
                // PDF among photos, is dropped just like an unreadable one.
                val documents = selectedUris.mapNotNull { uri ->
                    runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    runCatching { DocumentReader.readSelectedDocument(resolver, uri) }.getOrNull()
                }.filter { it.format.category == FileCategory.IMAGE }
                when {
                    documents.isEmpty() -> actions.showMessage(
                        PdfPageLoader.localize(R.string.error_images_to_pdf_no_document, "没有读到可用的 JPG、PNG 或 WEBP 图片"),
                    )
                    // If some files were dropped, the remaining images still open the
                    // images-to-PDF screen.
                    documents.size != selectedUris.size -> {
                        actions.showMessage(PdfPageLoader.localize(R.string.error_documents_filtered, "已忽略无法读取或不支持的文件"))
                        loader.imagesToPdfDraftState.value = ImagesToPdfDraft(documents)
                        NavControllerState.navigate(navController, "images_to_pdf")
                    }
                    else -> {
                        loader.imagesToPdfDraftState.value = ImagesToPdfDraft(documents)
                        actions.clearMessage()
                        NavControllerState.navigate(navController, "images_to_pdf")
                    }
                }
            }
            // Like kinds 0 and 4, but the task comes out of a task card model.
            2 -> {
                val task = (arg as TaskCardModel).task
                // The failed task shows on the convert screen with its error and a retry.
                host.showFailed(task)
                if (host.openTask(task)) NavControllerState.navigate(navController, "convert")
            }
            // Opens the page manager. If loadDocument returns null, the branch ends with no
            // navigation. Page loading is launched in the loader's scope, and navigation follows
            // at once without waiting for it.
            12 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                loader.scope.launch { loader.loadPageManager(document, uri) }
                NavControllerState.navigate(navController, "pdf_page_manager")
            }
            // Needs both the document and its page count, and either being null stops the branch.
            // The draft defaults to PNG output with an empty final text field.
            13 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                loader.pdfToImagesDraftState.value = PdfToImagesDraft(document, pages, FileFormat.PNG, "")
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_to_images")
            }
            // The split draft starts with the full page range. For example, a 12-page PDF gets the
            // range "1-12".
            15 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                loader.splitDraftState.value = PdfSplitDraft(document, pages, "1-$pages")
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_split")
            }
            // The rotate draft starts at 90 degrees with an empty page selection.
            17 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                loader.rotatePagesDraftState.value = PdfRotatePagesDraft(document, pages, 90, pageRanges = "")
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_rotate")
            }
            // A PDF with one page, or a count of 0 or less, cannot have pages deleted. For
            // example, pages = 1 shows a message, while pages = 2 opens the delete screen with no
            // pages marked.
            16 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val actions = loader.listener
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                if (pages <= 1) {
                    actions.showMessage(PdfPageLoader.localize(R.string.error_delete_last_page, "PDF 只有一页，无需删除"))
                } else {
                    loader.deletePagesDraftState.value = PdfDeletePagesDraft(document, pages, emptySet())
                    actions.clearMessage()
                    NavControllerState.navigate(navController, "pdf_delete")
                }
            }
            // Compression needs no page count. The draft starts with the BALANCED option.
            18 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                loader.compressDraftState.value = PdfCompressDraft(document, PdfCompressOption.BALANCED)
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_compress")
            }
            // The crop draft starts with 20 points on every edge and carries the page count.
            20 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                loader.cropDraftState.value = PdfCropDraft(
                    document = document,
                    pageCount = pages,
                    topPt = 20f,
                    rightPt = 20f,
                    bottomPt = 20f,
                    leftPt = 20f,
                )
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_crop")
            }
            // The security draft starts with its flag set to true and an empty string value.
            19 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                loader.securityDraftState.value = PdfSecurityDraft(document, true, "")
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_security")
            }
            // Merging needs 2 to 20 distinct PDFs, counted before loading.
            14 -> {
                val uris = arg as List<Uri>
                val loader = host.pageLoader
                val actions = loader.listener
                val selectedUris = uris.distinct()
                when {
                    selectedUris.size < 2 -> actions.showMessage(PdfPageLoader.localize(R.string.error_merge_minimum, "请至少选择 2 个 PDF"))
                    selectedUris.size > 20 -> actions.showMessage(PdfPageLoader.localize(R.string.error_merge_maximum, "一次最多合并 20 个 PDF", 20))
                    else -> {
                        // Unlike the other multi-pick branches, a single file that fails to load
                        // refuses the whole selection instead of being dropped.
                        val documents = selectedUris.mapNotNull { uri -> loader.loadDocument(uri) }
                        if (documents.size != selectedUris.size) {
                            actions.showMessage(PdfPageLoader.localize(R.string.error_attachment_invalid, "存在无法读取或不是 PDF 的文件"))
                        } else {
                            loader.mergeDraftState.value = PdfMergeDraft(ArrayList(documents))
                            actions.clearMessage()
                            NavControllerState.navigate(navController, "pdf_merge")
                        }
                    }
                }
            }
            // The watermark draft starts with a fixed default text, 0.18 opacity and a diagonal
            // position, and carries the page count.
            11 -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                val pages = loader.readPageCount(uri) ?: return Unit
                loader.watermarkDraftState.value = PdfWatermarkDraft(
                    document = document,
                    pageCount = pages,
                    text = "ElleZo",
                    opacity = 0.18f,
                    position = WatermarkPosition.DIAGONAL,
                )
                loader.listener.clearMessage()
                NavControllerState.navigate(navController, "pdf_watermark")
            }
            else -> {
                val uri = arg as Uri
                val loader = host.pageLoader
                val document = loader.loadDocument(uri) ?: return Unit
                loader.scope.launch { loader.loadMetadata(document, uri) }
                NavControllerState.navigate(navController, "pdf_metadata")
            }
        }
        // Every branch that does not return early ends here with Unit, which the function type
        // requires.
        return Unit
    }
}
