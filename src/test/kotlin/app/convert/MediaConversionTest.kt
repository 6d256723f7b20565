/*
 * Runs audio and video conversions end to end. Tasks built from generated WAV and MP4 files are
 * queued with enqueue, the test blocks on awaitStatus, and ffprobe then reports the output's
 * container, streams and duration as JSON. The file also cancels a running task and waits for the
 * ffmpeg process it started to exit. It feeds FfmpegProgressListener made-up Statistics to check
 * the percent mapping, and it runs the arguments from FfmpegCommands.build through ffmpeg for each
 * audio target. ffmpeg and ffprobe are started by name, so they must be on the PATH.
 */
package app.convert

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.arthenica.ffmpegkit.Statistics
import com.ellezo.app.ElleZoApplication
import com.ellezo.app.awaitStatus
import com.ellezo.app.enqueue
import com.ellezo.app.hourOfSilence
import com.ellezo.app.mp4
import com.ellezo.app.startForTest
import com.ellezo.app.stopWork
import com.ellezo.app.wavHeader
import com.ellezo.app.domain.model.ConversionStatus
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Audio and video tasks as the app runs them: saved through the repository, queued on the
 * scheduler, run by the worker through the media converter, FFmpeg being Debian's ffmpeg.
 */
@RunWith(RobolectricTestRunner::class)
class MediaConversionTest {
    private val app = ApplicationProvider.getApplicationContext<ElleZoApplication>()

    @Before
    fun setUp() = app.startForTest()

    @After
    fun tearDown() = app.stopWork()

    @Test
    fun aWavToneBecomesAnMp3() {
        val output = File(app.filesDir, "tone.mp3")
        app.enqueue(task("tone", wav("tone.wav"), FileFormat.WAV, FileFormat.MP3, output))

        val done = app.awaitStatus("tone", ConversionStatus.COMPLETED, ConversionStatus.FAILED)
        // The error message is the assertion message, so a failed run shows the engine's reason.
        assertEquals(done.errorMessage, ConversionStatus.COMPLETED, done.status)
        assertEquals(Uri.fromFile(output).toString(), done.outputUri)
        assertEquals(EngineInfo.FFMPEG_KIT, done.actualEngine)
        // A finished task reports 100 % progress.
        assertEquals(100, done.progress)
        val probe = probe(output)
        assertEquals("mp3", probe.getJSONObject("format").getString("format_name"))
        assertEquals(listOf("audio:mp3"), streams(probe))
        // The tone lasts one second, so the MP3 must last 1.0 s within 0.1 s.
        assertEquals(1.0, probe.getJSONObject("format").getString("duration").toDouble(), 0.1)
    }

    @Test
    fun anMp4GivesItsSoundAsM4a() {
        val output = File(app.filesDir, "clip.m4a")
        app.enqueue(task("clip", mp4("clip.mp4"), FileFormat.MP4, FileFormat.M4A, output))

        val done = app.awaitStatus("clip", ConversionStatus.COMPLETED, ConversionStatus.FAILED)
        assertEquals(done.errorMessage, ConversionStatus.COMPLETED, done.status)
        val probe = probe(output)
        // format_name lists several names separated by commas, so only m4a is looked for.
        assertTrue(probe.getJSONObject("format").getString("format_name").contains("m4a"))
        // The AAC track is copied, and the video left out.
        assertEquals(listOf("audio:aac"), streams(probe))
    }

    @Test
    fun anMp4ReEncodedAtHalfSizeTakesFfmpegsMpeg4WithNoH264Encoder() {
        val output = File(app.filesDir, "half.mp4")
        // The MEDIUM preset halves the 160x120 source to 80x60, which the probe checks below.
        app.enqueue(task("half", mp4("half-src.mp4"), FileFormat.MP4, FileFormat.MP4, output).copy(resolution = ResolutionPreset.MEDIUM))

        val done = app.awaitStatus("half", ConversionStatus.COMPLETED, ConversionStatus.FAILED)
        assertEquals(done.errorMessage, ConversionStatus.COMPLETED, done.status)
        val probe = probe(output)
        assertEquals(listOf("video:mpeg4", "audio:aac"), streams(probe))
        val video = probe.getJSONArray("streams").getJSONObject(0)
        // The first stream is the video, as the stream list above shows.
        assertEquals(listOf(80, 60), listOf(video.getInt("width"), video.getInt("height")))
    }

    @Test
    fun aWebmReEncodeWithNoVp8EncoderFailsWithThePlannersReason() {
        val output = File(app.filesDir, "clip.webm")
        app.enqueue(task("webm", mp4("webm-src.mp4"), FileFormat.MP4, FileFormat.WEBM, output))

        // FAILED is listed first, but both states end the wait; the status check that follows
        // decides.
        val failed = app.awaitStatus("webm", ConversionStatus.FAILED, ConversionStatus.COMPLETED)
        assertEquals(ConversionStatus.FAILED, failed.status)
        // The planner's message is stored as the task's error message, word for word.
        assertEquals("本机没有 WEBM 所需的硬件编码器（LiTr）", failed.errorMessage)
        assertEquals("CODEC_UNAVAILABLE", failed.errorCode)
        // A refused plan leaves no output file behind.
        assertFalse(output.exists())
    }

    @Test
    fun cancelStopsTheRunningFfmpeg() {
        // An hour of silence keeps ffmpeg busy long enough to be caught while it runs.
        val source = hourOfSilence(File(app.cacheDir, "long.wav"))
        val output = File(app.filesDir, "long-cancelled.mp3")
        app.enqueue(task("long", Uri.fromFile(source), FileFormat.WAV, FileFormat.MP3, output))
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s until a live ffmpeg process has an argument ending in this output
        // name.
        while (ffmpegFor("long-cancelled.mp3").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val running = ffmpegFor("long-cancelled.mp3")
        // Exactly one process, and the task row says RUNNING, so cancelling hits real work.
        assertEquals(1, running.size)
        assertEquals(ConversionStatus.RUNNING, runBlocking { app.taskRepository.getTask("long")!! }.status)

        // Cancels through the scheduler, as the app does.
        app.scheduler.cancel("long")

        assertEquals(ConversionStatus.CANCELLED, app.awaitStatus("long", ConversionStatus.CANCELLED).status)
        // onExit completes when the process ends; if that takes more than 10 s, get throws and the
        // test fails.
        running.single().onExit().get(10, TimeUnit.SECONDS)
        assertEquals(emptyList<ProcessHandle>(), ffmpegFor("long-cancelled.mp3"))
        // The partial output is removed after cancelling.
        assertFalse(output.exists())
    }

    @Test
    fun ffmpegTimeMapsOnto15To92PercentAndNeverBack() = runBlocking {
        // The listener writes its percent here, starting from START_PERCENT, so the test reads
        // each value straight back.
        val percent = AtomicInteger(FfmpegRunner.START_PERCENT)
        // A bare scope with its own Job, passed as both of the listener's scope arguments.
        val scope = object : CoroutineScope {
            override val coroutineContext: CoroutineContext = Job()
        }
        val engine = ConversionEngine(app.taskRepository, app.converterRegistry, app.fileStorage)
        // A minute of media, its output expected at 1 MB.
        val listener = FfmpegProgressListener(scope, 60_000, 1_000_000, percent, scope, engine)
        fun at(timeMs: Double, size: Long = 0): Int {
            // Output size goes in the fifth Statistics argument and time in the sixth.
            listener.apply(Statistics(1, 0, 0f, 0f, size, timeMs, 0.0, 0.0))
            return percent.get()
        }
        // FFmpegKit reports milliseconds: half a second into a minute is just past the start.
        assertEquals(16, at(500.0))
        // With the 15 to 92 span the test name gives, halfway is 15 + 38.5, which rounds to 54.
        assertEquals(54, at(30_000.0))
        // An earlier time doesn't pull the bar back; it stays at 54.
        assertEquals(54, at(20_000.0))
        // The output's size, when further along, leads.
        assertEquals(77, at(30_000.0, 800_000))
        // The full minute reaches the top, 92.
        assertEquals(92, at(60_000.0))

        // With neither duration nor size known, the bar creeps by one to 20 %.
        val blind = AtomicInteger(FfmpegRunner.START_PERCENT)
        // Zero duration and zero expected size: neither gives a fraction.
        val unknown = FfmpegProgressListener(scope, 0, 0, blind, scope, engine)
        // Ten samples, more than the five steps from 15 to 20, so 20 acts as a cap.
        repeat(10) { unknown.apply(Statistics(1, 0, 0f, 0f, 0, 1000.0 * it, 0.0, 0.0)) }
        assertEquals(20, blind.get())
    }

    @Test
    fun everyAudioTargetGetsItsCodecAndContainer() {
        // At 16 kHz mono, HIGH's bit rates are more than Vorbis can reach.
        val source = File(wav("all.wav", 16_000).path!!)
        // Each target maps to the name ffprobe gives its container, then to its codec.
        val expected = mapOf(
            FileFormat.MP3 to ("mp3" to "mp3"), FileFormat.AAC to ("aac" to "aac"), FileFormat.M4A to ("m4a" to "aac"),
            FileFormat.WAV to ("wav" to "pcm_s16le"), FileFormat.FLAC to ("flac" to "flac"),
            FileFormat.OGG to ("ogg" to "vorbis"), FileFormat.OPUS to ("ogg" to "opus"),
        )
        for ((target, want) in expected) {
            // A name without the extension: the container comes from the arguments.
            val output = File(app.cacheDir, "all-${target.name}")
            // Calls the command builder directly and runs its arguments with ffmpeg, without the
            // worker.
            val arguments = FfmpegCommands.build(
                ContainerMode.AUDIO_ONLY, source.path, output.path, target, QualityPreset.HIGH,
                ResolutionPreset.ORIGINAL, null, true,
            )
            // stderr is merged and both are discarded, so no unread pipe can stall ffmpeg; exit
            // code 0 means success.
            assertEquals(0, ProcessBuilder(listOf("ffmpeg") + arguments).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor())
            val probe = probe(output)
            assertTrue("$target: ${probe.getJSONObject("format").getString("format_name")}",
                probe.getJSONObject("format").getString("format_name").split(",").contains(want.first))
            assertEquals(listOf("audio:${want.second}"), streams(probe))
        }
    }

    /**
     * The file size is the source's length on disk, and the source name comes from the URI's path.
     */
    private fun task(id: String, source: Uri, sourceFormat: FileFormat, target: FileFormat, output: File) = ConversionTask(
        id = id, sourceUri = source.toString(), sourceName = File(source.path!!).name, sourceFormat = sourceFormat,
        targetFormat = target, outputUri = Uri.fromFile(output).toString(), fileSize = File(source.path!!).length(),
        outputName = output.name,
    )

    /** A second of a 440 Hz tone, 16-bit mono at [rate] Hz. */
    private fun wav(name: String, rate: Int = 44_100): Uri {
        // Two bytes per 16-bit sample for one second: 88,200 bytes at 44,100 Hz.
        val samples = ByteBuffer.allocate(rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        // An amplitude of 12,000 stays well inside the signed 16-bit range.
        repeat(rate) { samples.putShort((sin(2 * PI * 440 * it / rate) * 12_000).toInt().toShort()) }
        val file = File(app.cacheDir, name)
        file.outputStream().use {
            it.write(wavHeader(rate, 1, rate * 2))
            it.write(samples.array())
        }
        return Uri.fromFile(file)
    }

    private fun mp4(name: String): Uri = Uri.fromFile(mp4(File(app.cacheDir, name), "160x120"))

    private fun probe(file: File): JSONObject {
        // ffprobe prints the format and every stream as JSON, and only errors go to stderr.
        val process = ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams", file.path).start()
        val json = process.inputStream.bufferedReader().readText()
        // The exit code is read only after all output is consumed, so ffprobe can't block on a
        // full pipe.
        assertEquals(0, process.waitFor())
        return JSONObject(json)
    }

    private fun streams(probe: JSONObject): List<String> {
        val streams = probe.getJSONArray("streams")
        // Builds "type:codec" strings in stream order, for example "audio:mp3".
        return (0 until streams.length()).map { streams.getJSONObject(it).let { s -> "${s.getString("codec_type")}:${s.getString("codec_name")}" } }
    }

    /** The ffmpeg processes writing a file of this name. */
    private fun ffmpegFor(outputName: String): List<ProcessHandle> =
        ProcessHandle.allProcesses().filter { process ->
            process.isAlive && process.info().command().orElse("").endsWith("ffmpeg") &&
                process.info().arguments().orElse(emptyArray()).any { it.endsWith(outputName) }
        }.toList()
}
