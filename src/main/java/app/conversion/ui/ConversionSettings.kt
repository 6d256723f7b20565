package app.conversion.ui

import android.content.ContentResolver
import android.net.Uri
import androidx.annotation.StringRes
import app.util.getCodecSupport
import app.picker.SelectedDocument
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.domain.model.BatchJob
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import appcontext.AppContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted

class ConversionSettings(
    val owner: PdfUiCallbacks,
    val app: ElleZoApplication,
    val contentResolver: ContentResolver,
    /** The scope drafts' jobs run in: the owner's. */
    val scope: kotlinx.coroutines.CoroutineScope,
) {
    @JvmField val selectedDocumentState = MutableStateFlow<SelectedDocument?>(null)

    /**
     * The document picked for a conversion, as the target sheet reads it.
     * A read-only view of selectedDocumentState; writers go through the mutable flow.
     */
    @JvmField val selectedDocument = selectedDocumentState.asStateFlow()

    @JvmField val targetUriState = MutableStateFlow<Uri?>(null)

    @JvmField val targetUri = targetUriState.asStateFlow()

    @JvmField val archiveUriState = MutableStateFlow<Uri?>(null)

    @JvmField val archiveUri = archiveUriState.asStateFlow()

    @JvmField val errorState = MutableStateFlow<String?>(null)

    @JvmField val progressState = MutableStateFlow<Float?>(null)

    @JvmField val categoryState = MutableStateFlow(ToolCategory.Default)

    @JvmField val category = categoryState.asStateFlow()

    @JvmField val presetState = MutableStateFlow<ResolutionPreset?>(null)

    @JvmField val preset = presetState.asStateFlow()

    @JvmField val jobState = MutableStateFlow<BatchJob?>(null)

    @JvmField val job = jobState.asStateFlow()

    /**
     * Initializers run in declaration order, so this call runs before imageQualityPrefs and the
     * properties after it are set.
     */
    init {
        getCodecSupport()
    }

    @JvmField val imageQualityPrefs = app.settingsStore.imageQuality

    @JvmField val videoQualityPrefs = app.settingsStore.videoQuality

    /**
     * Holds an empty list until the preset store first emits; collection runs in [scope].
     */
    val presets =
        app.presetRepository.presets.stateIn(
            scope = scope,
            initialValue = emptyList(),
            started = SharingStarted.WhileSubscribed(5_000),
        )

    @JvmField var contentState: kotlinx.coroutines.Job? = null

    val errorMessageState = MutableStateFlow<String?>(null)

    @JvmField val errorMessage = errorMessageState.asStateFlow()

    /**
     * Every category other than IMAGE, not only video, takes the video quality preset.
     */
    fun qualityPresetFor(format: FileFormat): QualityPreset {
        return if (format.category == FileCategory.IMAGE) {
            app.settingsStore.imageQuality.value
        } else {
            app.settingsStore.videoQuality.value
        }
    }

    /** Whether new drafts strip metadata, as the settings keep it. */
    val stripMetadata: Boolean get() = app.settingsStore.stripMetadata.value

    /** The draft the convert screen opens with. */
    val convertDraft = MutableStateFlow<ConversionDraft?>(null)

    /** The files picked for an archive, read by the archive compress screen. */
    val archiveCompressSink = MutableStateFlow<ArchiveCompressDraft?>(null)

    /** The archive picked for extraction, read by the archive extract screen. */
    val archiveExtractSink = MutableStateFlow<ArchiveExtractDraft?>(null)

    /** The batch being configured. */
    val batchSink = MutableStateFlow<BatchDraft?>(null)

    /** Where the batch screen stands: configuring the draft or running its job. */
    val batchProgressSink = MutableStateFlow<ScreenState?>(null)

    /** The id of the batch job under way. */
    val batchJobId = MutableStateFlow<String?>(null)

    /** Stores the job and its tasks, schedules the tasks and follows the job on the batch screen. */
    suspend fun runBatchJob(job: BatchJob, tasks: List<com.ellezo.app.domain.model.ConversionTask>, id: String) {
        enqueueBatchTasks(this, job, ArrayList(tasks), id)
        followBatchJob(this, id)
    }

    companion object {
        // Falls back to the given text while no application context is available.
        fun getStringOr(
            @StringRes resId: Int,
            fallback: String,
            vararg formatArgs: Any,
        ): String {
            // The fallback is returned as given, without formatArgs applied.
            val context = AppContextHolder.context
                ?: return fallback
            return context.getString(resId, *formatArgs)
        }
    }
}
