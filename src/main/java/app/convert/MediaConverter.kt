/*
 * Runs one audio or video conversion. The source is first made into a local file and probed with
 * FFprobe. The resulting StreamInfo, together with the task's settings, free memory and a snapshot
 * of codec support, goes to planConversion. A Rejected plan ends as a Failure; otherwise convert
 * picks a branch by the target's category and the plan's primary engine, and every branch writes
 * the same workspace file. Progress goes to the ConversionEngine held in the coroutine context as
 * RunningEngine, and nothing is reported when there is none. Cancellation seen by FFmpeg or Media3
 * is thrown as CancellationException rather than returned as a failure.
 */
package app.convert

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.HandlerThread
import app.util.FileStorage
import app.util.getCodecSupport
import app.util2.planConversion
import app.workspace.copyStream
import com.arthenica.ffmpegkit.FFprobeKit
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.ConversionResult
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.suggestedOutputName
import engine.EngineInfo
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import planning.CodecCapabilities
import planning.EngineCandidates
import planning.InsufficientMemory
import planning.MemoryBudget
import planning.PlanRequest
import planning.PlannedConversion
import planning.Ready
import planning.RejectReason
import planning.Rejected
import planning.UnsupportedPair

/**
 * Audio and video, as planConversion and CodecCopyPlanner decide from the streams FFprobe finds:
 * stream copy, remux, FFmpeg's MPEG-4 encode and audio re-encode through FFmpegKit; LiTr's VP8
 * (Transcoder.transcode); Media3's H.264 (Transcoder.export), falling back to FFmpeg; a video
 * frame to an image (Transcoder.extractFrame). A plan the device can't run fails with the
 * planner's reason. The output is written into the task's workspace, for the engine to publish.
 */
class MediaConverter(private val fileStorage: FileStorage, context: Context) : Converter {
    /**
     * Holds the application context, which lives as long as the process, rather than whatever
     * context was passed in.
     */
    private val context = context.applicationContext

    override fun supports(source: FileFormat, target: FileFormat): Boolean =
        (source.category == FileCategory.AUDIO || source.category == FileCategory.VIDEO) && ConversionGraph.canConvert(source, target)

    override suspend fun convert(task: ConversionTask): ConversionResult = withContext(Dispatchers.IO) {
        // Null when the caller's coroutine context carries no RunningEngine; each progress call
        // below then does nothing.
        val engine = currentCoroutineContext()[RunningEngine]?.engine
        val input = localInput(task)
        val info = probe(input)
        // The size is the task's own figure when it is positive, else the length of the local
        // file. Codec support is read now and wrapped in a new MutableStateFlow, so the plan sees
        // a snapshot.
        val plan = planConversion(
            PlanRequest(
                task.sourceFormat, task.targetFormat, task.fileSize.takeIf { it > 0 } ?: input.length(), info,
                task.quality, task.resolution, false, MemoryBudget(availableMemory()),
                CodecCapabilities(MutableStateFlow(getCodecSupport())),
            ),
        )
        if (plan is Rejected) return@withContext ConversionResult.Failure(rejection(plan.reason, task))
        // Any plan that is not Rejected is cast to Ready; any other kind would throw
        // ClassCastException here.
        val planned = (plan as Ready).plan
        val output = fileStorage.workFile(task, task.outputName ?: suggestedOutputName(task.sourceName, task.targetFormat))
        val transcoder = Transcoder(context) { percent -> engine?.reportProgress(percent) }
        when {
            // An image target takes a single frame; the null time lets the platform pick a
            // representative one.
            task.targetFormat.category == FileCategory.IMAGE ->
                finished(transcoder.extractFrame(Uri.fromFile(input), output, null, task.resolution), output, EngineInfo.MEDIA3_MEDIACODEC)
            // The task is copied with file URIs, so LiTr reads the local copy and writes the
            // workspace file.
            planned.primary == EngineInfo.LITR ->
                transcoder.transcode(task.copy(sourceUri = Uri.fromFile(input).toString(), outputUri = Uri.fromFile(output).toString()))
                    .withEngine(EngineInfo.LITR)
            planned.primary == EngineInfo.MEDIA3_MEDIACODEC -> {
                val exported = export(transcoder, input, output, task)
                // Only a failure falls back to FFmpeg, which then runs in the mode fallbackPlan
                // gives for HARDWARE_H264. A cancelled export goes to finished instead and is
                // thrown. The !! throws if fallbackPlan returns null.
                if (exported is ConversionFailure && planned.fallback == EngineInfo.FFMPEG_KIT) {
                    ffmpeg(task, planned, CodecCopyPlanner.fallbackPlan(EncodePlan(ContainerMode.HARDWARE_H264))!!.mode, input, output, info, engine)
                } else {
                    finished(exported, output, EngineInfo.MEDIA3_MEDIACODEC)
                }
            }
            else -> ffmpeg(task, planned, planned.containerMode!!, input, output, info, engine)
        }
    }

    /** Runs FFmpeg in [mode]; a failed audio copy is tried again as CodecCopyPlanner's fallback, a re-encode. */
    private suspend fun ffmpeg(
        task: ConversionTask,
        planned: PlannedConversion,
        mode: ContainerMode,
        input: File,
        output: File,
        info: StreamInfo?,
        engine: ConversionEngine?,
    ): ConversionResult {
        val arguments = FfmpegCommands.build(
            mode, input.path, output.path, task.targetFormat, task.quality, task.resolution,
            CodecCopyPlanner.videoBitrate(task.quality, info), task.payload.stripMetadata,
        )
        // For a stream copy, the output should come out near the input's size, so that size is
        // passed on; an encode passes 0.
        val expectedSize = if (planned.streamCopy) info?.sizeBytes ?: 0L else 0L
        val run = FfmpegRunner.run(arguments, info?.durationMs ?: 0L, expectedSize, engine)
        // A cancelled session is thrown rather than reported, so it is never recorded as a failed
        // conversion.
        if (run.cancelled) throw CancellationException("FFmpeg 已取消")
        if (run.success) return ConversionResult.Success(listOf(Uri.fromFile(output).toString()), output.length(), EngineInfo.FFMPEG_KIT)
        val fallback = CodecCopyPlanner.fallbackPlan(EncodePlan(mode))
        // Only a failed audio copy is retried, into the same output file. streamCopy is set to
        // false, so the retry passes an expected size of 0.
        if (fallback != null && mode == ContainerMode.AUDIO_COPY) {
            return ffmpeg(task, planned.copy(streamCopy = false), fallback.mode, input, output, info, engine)
        }
        // FFmpeg's last non-blank log line usually holds the error, so it becomes the message.
        val reason = run.log.lines().lastOrNull { it.isNotBlank() }?.trim()
        return ConversionResult.Failure(if (reason == null) "FFmpeg 转换失败" else "FFmpeg 转换失败：$reason")
    }

    /** Media3 runs on a looper of its own, ended with the export. */
    private suspend fun export(transcoder: Transcoder, input: File, output: File, task: ConversionTask): TranscodeResult {
        // The thread is quit in the finally block, so it ends even when the export throws or is
        // cancelled.
        val thread = HandlerThread("media3-export").apply { start() }
        return try {
            transcoder.export(thread.looper, Uri.fromFile(input), output, null, task.resolution)
        } finally {
            thread.quitSafely()
        }
    }

    private suspend fun finished(result: TranscodeResult, output: File, engine: EngineInfo): ConversionResult = when (result) {
        ExportDone -> ConversionResult.Success(listOf(Uri.fromFile(output).toString()), output.length(), engine)
        ExportCancelled -> {
            // If the coroutine itself was cancelled, this throws its own cancellation first;
            // otherwise the generic one below is thrown.
            currentCoroutineContext().ensureActive()
            throw CancellationException("Media3 已取消")
        }
        is ConversionFailure -> ConversionResult.Failure(result.message)
    }

    /**
     * Only a success is tagged with the engine; a failure passes through unchanged.
     */
    private fun ConversionResult.withEngine(engine: EngineInfo): ConversionResult =
        if (this is ConversionResult.Success) copy(engine = engine) else this

    /** FFmpeg reads files: a source that is not one is first copied into the task's workspace. */
    private fun localInput(task: ConversionTask): File {
        val uri = Uri.parse(task.sourceUri)
        // A file URI is used in place, with no copy made.
        if (uri.scheme == ContentResolver.SCHEME_FILE) return File(uri.path!!)
        // The copy is named from the source format's extension and lives in the task's workspace.
        val copy = fileStorage.workFile(task, "source.${task.sourceFormat.preferredExtension}")
        copy.parentFile?.mkdirs()
        fileStorage.openInput(task.sourceUri).use { input -> copy.outputStream().use { copyStream(input, it) } }
        return copy
    }

    /** The codecs, bit rate, duration and size FFprobe finds; null when it can't read the file. */
    private fun probe(file: File): StreamInfo? {
        // Returns null when FFprobe yields no media information; the plan then has no stream
        // details to go on.
        val information = FFprobeKit.getMediaInformation(file.path).mediaInformation ?: return null
        val streams = information.streams
        return StreamInfo(
            videoCodec = streams.firstOrNull { it.type == "video" }?.codec,
            audioCodec = streams.firstOrNull { it.type == "audio" }?.codec,
            bitRate = information.bitrate?.toLongOrNull(),
            durationMs = information.duration?.toDoubleOrNull()?.let { (it * 1000).toLong() } ?: 0L,
            sizeBytes = information.size?.toLongOrNull() ?: file.length(),
        )
    }

    /** The system's free memory; where it gives no figure (a host with no memory service), the heap's limit. */
    private fun availableMemory(): Long {
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        // availMem is 0 when the system fills in no figure, and the heap limit then stands in as
        // the budget.
        return memory.availMem.takeIf { it > 0 } ?: Runtime.getRuntime().maxMemory()
    }

    /** The planner's reason as the task's error message. */
    private fun rejection(reason: RejectReason, task: ConversionTask): String = when (reason) {
        is UnsupportedPair -> "暂不支持 ${reason.source} → ${reason.target} 转换"
        is InsufficientMemory -> "内存不足：需要 ${reason.requiredBytes shr 20} MB，可用 ${reason.availableBytes shr 20} MB"
        is EngineCandidates ->
            "本机没有 ${task.targetFormat.displayName} 所需的硬件编码器（${reason.engines.joinToString("、") { it.displayName }}）"
    }
}
