/*
 * Holds the app-wide services and runs start-up work. Each service property is built lazily on
 * first access, so declaration order does not matter. onCreate sets up the shared context, PDF
 * resources and notification channel, then launches background jobs on applicationScope.
 * markInterruptedTasks compares stored tasks with the scheduler's live work and turns pending or
 * running tasks with no live work into failed ones.
 */
package com.ellezo.app

import android.app.Application
import androidx.room.Room
import androidx.work.Configuration
import app.convert.ConverterRegistry
import app.convert.PdfEngine
import app.util.FileStorage
import app.util.NotificationHelper
import appcontext.AppContextHolder
import com.ellezo.app.data.local.ElleZoDatabase
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.work.ConversionNotifier
import com.ellezo.app.work.ConversionScheduler
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import app.repository.ConversionRepository
import app.repository.PresetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import settings.SettingsStore

class ElleZoApplication : Application(), Configuration.Provider {

    /**
     * SupervisorJob keeps one failed launch, such as the task clean-up, from cancelling the other
     * coroutines in this scope.
     */
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // WorkManager starts on demand with this configuration (its start-up provider does not run).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * There is one database instance per process, and every repository below gets its DAOs from
     * it.
     */
    val database: ElleZoDatabase by lazy {
        Room.databaseBuilder(
            this,
            ElleZoDatabase::class.java,
            "ellezo.db",
        ).build()
    }

    val taskRepository: ConversionRepository by lazy {
        ConversionRepository(database.conversionDao(), database.batchJobDao())
    }

    val presetRepository: PresetRepository by lazy { PresetRepository(database.presetDao()) }

    val settingsStore: SettingsStore by lazy { SettingsStore(this) }
    /**
     * This reads fileStorage and pdfEngine, which are declared below. Lazy delegation allows this
     * because they are created when this property is first read.
     */
    val converterRegistry: ConverterRegistry by lazy { ConverterRegistry(fileStorage, pdfEngine) }
    val scheduler: ConversionScheduler by lazy { ConversionScheduler(this) }
    val fileStorage: FileStorage by lazy { FileStorage(this) }
    val notificationHelper: NotificationHelper by lazy { NotificationHelper(this) }

    val pdfEngine: PdfEngine by lazy { PdfEngine(this) }

    val backupManager: BackupManager by lazy { BackupManager(this) }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = applicationContext
        PDFBoxResourceLoader.init(applicationContext)
        ConversionNotifier.ensureChannel(this)
        // This is called before the clean-up coroutine is launched, which later reads
        // activeTaskIds.
        scheduler.cancelLegacyQueue()
        // 启动时把没有对应后台任务的待处理/运行中任务标记为中断失败
        applicationScope.launch { markInterruptedTasks() }
        // 预设表为空时写入内置预设
        applicationScope.launch { presetRepository.seedBuiltinPresets() }
    }

    suspend fun markInterruptedTasks(): List<ConversionTask> {
        val allTasks = taskRepository.getActiveTasks()
        // first() takes a single snapshot of the batch jobs. Tasks in a PAUSED batch are then
        // dropped, so they stay as they are. For example, a RUNNING task in paused batch b1 stays
        // RUNNING with no live work, while a PENDING task with no batch and no live work becomes
        // FAILED.
        val pausedBatchIds = database.batchJobDao().observeAll().first()
            .filter { it.status == "PAUSED" }
            .map { it.id }
            .toSet()
        val activeTasks = allTasks.filter { task ->
            task.payload.batchId == null || task.payload.batchId !in pausedBatchIds
        }
        val activeWorkIds = scheduler.activeTaskIds()
        val now = System.currentTimeMillis()
        // The status is checked again here, so only PENDING or RUNNING tasks are marked, whatever
        // else getActiveTasks returns. All marked tasks share one completedAt.
        val stale = activeTasks.filter { task ->
            (task.status == ConversionStatus.PENDING || task.status == ConversionStatus.RUNNING) &&
                task.id !in activeWorkIds
        }
        // Each copy is saved one at a time, in the order getActiveTasks returned.
        return stale.map { task ->
            task.copy(
                status = ConversionStatus.FAILED,
                completedAt = now,
                errorMessage = "上次转换被系统中断，请重试",
                errorCode = "INTERRUPTED",
            )
        }.onEach { taskRepository.saveTask(it) }
    }
}
