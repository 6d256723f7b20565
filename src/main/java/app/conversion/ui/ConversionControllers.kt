package app.conversion.ui

import android.content.ContentResolver
import android.net.Uri
import app.picker.SelectedDocument
import app.repository.ConversionRepository
import app.tools.ToolGroup
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.data.local.ConversionEntity
import com.ellezo.app.data.local.toDomain
import app.repository.PresetRepository
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.work.ConversionScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import settings.SettingsStore

/** The single conversion form's state, as the option rows call it. */
typealias ConversionUiState = ConversionDraft

/** The picked document, as the view-model handlers read it off the draft. */
val ConversionDraft.source: SelectedDocument get() = document

/** The draft's rotation, as the task's payload takes it. */
val ConversionDraft.rotation: Int get() = rotateDegrees

/** Whether the graph converts the draft's source to its target. */
fun ConversionDraft.isSupported(): Boolean = isConvertible

/** The document's size in bytes. */
val SelectedDocument.size: Long get() = sizeBytes

/** The one category every file of the batch is in, or null when they mix categories. */
fun BatchDraft.sharedCategory(): FileCategory? = documents.map { it.format.category }.distinct().singleOrNull()

/** What a task runner needs: the app's task store and queue, and where the task's updates go. */
interface ConversionTaskController {
    val app: ElleZoApplication

    /** Takes every stored state of the followed task (null once it is deleted). */
    fun onTaskUpdated(updated: ConversionEntity?)
}

/** The task store under the name the runners call it by. */
val ElleZoApplication.conversionRepository: ConversionRepository get() = taskRepository

/** The scheduler, which queues each task by id. */
val ElleZoApplication.conversionQueue: ConversionScheduler get() = scheduler

suspend fun ConversionRepository.save(task: ConversionTask) = saveTask(task)

suspend fun ConversionRepository.listActiveTasks(): List<ConversionTask> = getActiveTasks()

/** Queues a loaded task again. */
fun ConversionScheduler.enqueue(task: ConversionTask) = enqueue(task.id)

/** The view model's app, through which the loaders reach the task store. */
val AppViewModel.repositories: ElleZoApplication get() = getApplication()

/** The scheduler the loaders hand tasks to. */
val AppViewModel.taskQueue: ConversionScheduler get() = getApplication<ElleZoApplication>().scheduler

/** Keeps the access to a picked output Uri. */
fun PdfUiCallbacks.retainUri(uri: Uri) = persistOutputUri(uri)

/**
 * The single conversion's side of the view model, as the view-model handlers call it: its draft,
 * the batch draft, the settings, and [queue], which runs a task on the convert screen.
 */
class ConversionController(private val viewModel: AppViewModel) : ConversionTaskController {
    private val settings get() = viewModel.settings

    override val app: ElleZoApplication get() = viewModel.getApplication()

    /** Each stored state of the followed task is shown as the view model's result. */
    override fun onTaskUpdated(updated: ConversionEntity?) {
        updated?.let { viewModel.showTask(it.toDomain()) }
    }

    /** The draft of the convert screen. */
    val draft: MutableStateFlow<ConversionDraft?> get() = settings.convertDraft

    /** The estimated output size of the draft, null while unknown. */
    val estimatedSize = MutableStateFlow<Long?>(null)

    /** Messages and kept Uris go to the view model; a task enqueued here is followed into the result. */
    val queue: PdfUiCallbacks = object : PdfUiCallbacks by viewModel {
        override fun enqueue(task: ConversionTask) = viewModel.runSingle(task)
    }

    val scope: CoroutineScope get() = settings.scope

    val batchDraft: MutableStateFlow<BatchDraft?> get() = settings.batchSink

    val batchState: MutableStateFlow<ScreenState?> get() = settings.batchProgressSink

    /** Where the stored settings come from. */
    val settingsSource = SettingsSource { viewModel.getApplication<ElleZoApplication>().settingsStore }

    companion object {
        /** [fallback] while no app context is there, else the resource formatted with [args]. */
        fun uiMessage(resId: Int, fallback: String, vararg args: Any): String =
            ConversionSettings.getStringOr(resId, fallback, *args)
    }
}

/** Hands out the app's stored settings. */
fun interface SettingsSource {
    fun settings(): SettingsStore
}

/**
 * The file setup side of the view model, as the event handler calls it: the picked document and
 * its tool menu, the drafts a preset applies to, and where its messages go.
 */
class ConversionSetupController(private val viewModel: AppViewModel) {
    private val settings get() = viewModel.settings

    /** The single conversion draft a preset applies to. */
    val imageWorkflow: MutableStateFlow<ConversionDraft?> get() = settings.convertDraft

    val batchDraft: MutableStateFlow<BatchDraft?> get() = settings.batchSink

    val batchState: MutableStateFlow<ScreenState?> get() = settings.batchProgressSink

    /** The document picked for the file sheet, as the sheet's target chips read it. */
    val selectedDocument: MutableStateFlow<SelectedDocument?> get() = settings.selectedDocumentState

    /** The sheet's targets and tools for [selectedDocument]. */
    val toolMenu = MutableStateFlow<ToolGroup?>(null)

    /** The ids of the presets applied to the single draft. */
    val appliedPresetIds = MutableSharedFlow<String>(extraBufferCapacity = 16)

    val listener: PdfUiCallbacks get() = viewModel

    val contentResolver: ContentResolver get() = viewModel.getApplication<ElleZoApplication>().contentResolver

    companion object {
        /** [fallback] while no app context is there, else the resource formatted with [args]. */
        fun localize(resId: Int, fallback: String, vararg args: Any): String =
            ConversionSettings.getStringOr(resId, fallback, *args)
    }
}

/** The task table's DAO, as the task runners follow a task through it. */
val ConversionRepository.dao: com.ellezo.app.data.local.ConversionDao get() = conversionDao

/** The batch draft's target choices: the targets its files all share. */
fun BatchDraft.supportedFormats(): List<FileFormat> = commonTargetFormats()

/** What the preset transfers read and write through: the preset store and the content resolver. */
class ViewModelState(val repository: PresetRepository, val contentResolver: ContentResolver)

/** The view model's preset store and content resolver. */
val AppViewModel.state: ViewModelState
    get() = getApplication<ElleZoApplication>().let { ViewModelState(it.presetRepository, it.contentResolver) }

/** The preset JSON helper of app/util2/AppUtils.kt, under the facade name the preset export calls. */
internal object AppUtils {
    fun buildPresetsJson(presets: List<app.preset.Preset>): String = app.util2.buildPresetsJson(presets)
}
