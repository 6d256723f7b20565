/*
 * Checks planConversion, which turns a PlanRequest into Ready with a PlannedConversion or into
 * Rejected with a reason. The request holds the source and target formats, input size, optional
 * stream info, quality, buffering flag, memory budget and codec capabilities. The plan helper
 * fills defaults: balanced quality, 10 MiB of input, unbuffered, 1024 MiB available, and H.264 and
 * VP8 encoders present. The ready helper casts the result to Ready. The tests cover the engine and
 * container mode each pair gets, stream copying, serial or parallel execution, fallbacks when
 * encoders are missing, the memory estimate, and CodecCopyPlanner's bitrates and fallback plans.
 */
package app.util2

import android.app.Application
import app.convert.CodecCopyPlanner
import app.convert.ContainerMode
import app.convert.EncodePlan
import app.convert.StreamInfo
import app.util.getCodecSupport
import codec.CodecSupport
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset
import engine.EngineInfo
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import planning.CodecCapabilities
import planning.EngineCandidates
import planning.ExecutionMode
import planning.InsufficientMemory
import planning.MemoryBudget
import planning.PlanRequest
import planning.PlannedConversion
import planning.Ready
import planning.Rejected
import planning.UnsupportedPair

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlanConversionTest {
    private val mib = 1024L * 1024L
    /**
     * An H.264 and AAC source that can be copied into MP4 unchanged.
     */
    private val h264Aac = StreamInfo("h264", "aac", 8_000_000L, 60_000L, 60_000_000L)

    /**
     * Only the H.264 and VP8 encoder flags vary. Every other flag is false, with a 1920x1080 size
     * and an empty list.
     */
    private fun support(h264: Boolean, vp8: Boolean) =
        CodecSupport(h264, false, vp8, false, false, false, "1920x1080", emptyList())

    private fun plan(
        source: FileFormat,
        target: FileFormat,
        info: StreamInfo? = null,
        quality: QualityPreset = QualityPreset.BALANCED,
        inputBytes: Long = 10 * mib,
        buffered: Boolean = false,
        available: Long = 1024 * mib,
        codecs: CodecSupport = support(h264 = true, vp8 = true),
    ) = planConversion(
        PlanRequest(
            source, target, inputBytes, info, quality, ResolutionPreset.ORIGINAL, buffered,
            MemoryBudget(available), CodecCapabilities(MutableStateFlow(codecs)),
        ),
    )

    /**
     * A rejected plan makes the cast throw, which fails the calling test.
     */
    private fun ready(source: FileFormat, target: FileFormat, info: StreamInfo?, quality: QualityPreset = QualityPreset.BALANCED, inputBytes: Long = 10 * mib, codecs: CodecSupport = support(h264 = true, vp8 = true)): PlannedConversion =
        (plan(source, target, info, quality, inputBytes, codecs = codecs) as Ready).plan

    @Test
    fun pairsOutsideTheGraphAreRejectedAndImagesGoToLibvips() {
        // The rejection names both formats by their enum names.
        assertEquals(Rejected(UnsupportedPair("PNG", "MP3")), plan(FileFormat.PNG, FileFormat.MP3))
        assertEquals(Rejected(UnsupportedPair("MP3", "MP4")), plan(FileFormat.MP3, FileFormat.MP4))

        // Images get libvips first and BitmapFactory as fallback, have no container mode, and may
        // run in parallel.
        val image = ready(FileFormat.PNG, FileFormat.JPG, null)
        assertEquals(EngineInfo.LIBVIPS, image.primary)
        assertEquals(EngineInfo.BITMAP_FACTORY, image.fallback)
        assertNull(image.containerMode)
        assertEquals(ExecutionMode.PARALLEL, image.executionMode)
    }

    @Test
    fun compatibleStreamsAreCopiedAndTheRestReencoded() {
        // The same container with copyable codecs at balanced quality is remuxed by FFmpegKit with
        // stream copy and may run in parallel.
        val remux = ready(FileFormat.MP4, FileFormat.MP4, h264Aac)
        assertEquals(listOf(EngineInfo.FFMPEG_KIT, ContainerMode.REMUX, true, ExecutionMode.PARALLEL), listOf(remux.primary, remux.containerMode, remux.streamCopy, remux.executionMode))
        // HEVC with Opus into MP4 gets COPY_VIDEO, which copies the video stream alone.
        assertEquals(ContainerMode.COPY_VIDEO, ready(FileFormat.WEBM, FileFormat.MP4, StreamInfo("hevc", "opus", null, 0L, 0L)).containerMode)

        // SMALL quality forces a re-encode of the same streams. Media3 hardware H.264 goes first
        // with FFmpegKit as fallback, and the plan runs serially.
        val reencoded = ready(FileFormat.MP4, FileFormat.MP4, h264Aac, QualityPreset.SMALL)
        assertEquals(listOf(EngineInfo.MEDIA3_MEDIACODEC, EngineInfo.FFMPEG_KIT, ContainerMode.HARDWARE_H264, false, ExecutionMode.SERIAL), listOf(reencoded.primary, reencoded.fallback, reencoded.containerMode, reencoded.streamCopy, reencoded.executionMode))

        // The codec is written AAC here and aac elsewhere, yet it still counts as copyable.
        val audioCopy = ready(FileFormat.M4A, FileFormat.AAC, StreamInfo(null, "AAC", null, 0L, 0L))
        assertEquals(listOf(ContainerMode.AUDIO_COPY, true), listOf(audioCopy.containerMode, audioCopy.streamCopy))
        // PCM into MP3 is re-encoded by FFmpegKit, and at the default 10 MiB it runs in parallel.
        val audio = ready(FileFormat.WAV, FileFormat.MP3, StreamInfo(null, "pcm_s16le", null, 0L, 0L))
        assertEquals(listOf(EngineInfo.FFMPEG_KIT, ContainerMode.AUDIO_ONLY, false, ExecutionMode.PARALLEL), listOf(audio.primary, audio.containerMode, audio.streamCopy, audio.executionMode))
        // Only the input size changes: at 200 MiB the same WAV-to-MP3 plan runs serially.
        assertEquals(ExecutionMode.SERIAL, ready(FileFormat.WAV, FileFormat.MP3, null, inputBytes = 200 * mib).executionMode)
    }

    @Test
    fun missingH264OrVp8EncodersFallBackOrReject() {
        // Without a hardware H.264 encoder, FFmpegKit encodes MPEG-4 in software and there is no
        // fallback.
        val noH264 = ready(FileFormat.MP4, FileFormat.MP4, h264Aac, QualityPreset.SMALL, codecs = support(h264 = false, vp8 = true))
        assertEquals(listOf(EngineInfo.FFMPEG_KIT, null, ContainerMode.SOFTWARE_MPEG4), listOf(noH264.primary, noH264.fallback, noH264.containerMode))

        // WEBM output goes to LiTr with VP8 and runs serially.
        val vp8 = ready(FileFormat.MP4, FileFormat.WEBM, h264Aac)
        assertEquals(listOf(EngineInfo.LITR, ContainerMode.LITR_VP8, ExecutionMode.SERIAL), listOf(vp8.primary, vp8.containerMode, vp8.executionMode))
        // Without VP8 the pair is rejected, and the reason lists LiTr as the only candidate.
        assertEquals(Rejected(EngineCandidates(listOf(EngineInfo.LITR))), plan(FileFormat.MP4, FileFormat.WEBM, h264Aac, codecs = support(h264 = true, vp8 = false)))
    }

    @Test
    fun theDeviceCodecsUnderTheHostLeaveOnlyFfmpeg() {
        // Under Robolectric the real device check reports neither encoder, leaving the software
        // MPEG-4 path and a rejection for WEBM.
        val device = getCodecSupport()
        assertFalse(device.videoH264Encode || device.videoVp8Encode)

        assertEquals(ContainerMode.SOFTWARE_MPEG4, ready(FileFormat.MP4, FileFormat.MP4, h264Aac, QualityPreset.SMALL, codecs = device).containerMode)
        assertTrue(plan(FileFormat.MP4, FileFormat.WEBM, h264Aac, codecs = device) is Rejected)
    }

    @Test
    fun theMemoryBudgetCoversInputAndWorkingSpace() {
        // Unbuffered, a 10 MiB PNG needs 128 MiB and a 100 MiB one needs 164 MiB.
        assertEquals(128 * mib, ready(FileFormat.PNG, FileFormat.WEBP, null).requiredBytes)
        assertEquals(164 * mib, ready(FileFormat.PNG, FileFormat.WEBP, null, inputBytes = 100 * mib).requiredBytes)
        // Buffering adds the input itself, 164 + 100 = 264 MiB. With 200 MiB available the plan is
        // rejected, carrying both numbers.
        assertEquals(Rejected(InsufficientMemory(264 * mib, 200 * mib)), plan(FileFormat.PNG, FileFormat.WEBP, inputBytes = 100 * mib, buffered = true, available = 200 * mib))
        // Exactly 264 MiB available is enough, so a budget equal to the need passes.
        assertTrue(plan(FileFormat.PNG, FileFormat.WEBP, inputBytes = 100 * mib, buffered = true, available = 264 * mib) is Ready)
    }

    @Test
    fun reencodePlansCarryABitrateAndAFallback() {
        // WEBM at balanced quality, original size and no stream info gets VP8 at 2200k.
        assertEquals(EncodePlan(ContainerMode.LITR_VP8, "2200k"), CodecCopyPlanner.planFor(FileFormat.WEBM, QualityPreset.BALANCED, ResolutionPreset.ORIGINAL, null))
        // MP4 at HIGH quality and MEDIUM resolution gets hardware H.264 at 4000k.
        assertEquals(EncodePlan(ContainerMode.HARDWARE_H264, "4000k"), CodecCopyPlanner.planFor(FileFormat.MP4, QualityPreset.HIGH, ResolutionPreset.MEDIUM, StreamInfo("h264", "aac", 0L, 60_000L, 30_000_000L)))
        // The third StreamInfo value changes the result: 1,000,000 at SMALL gives 600k, and
        // 50,000,000 at HIGH gives 20000k.
        assertEquals("600k", CodecCopyPlanner.videoBitrate(QualityPreset.SMALL, StreamInfo("h264", null, 1_000_000L, 0L, 0L)))
        assertEquals("20000k", CodecCopyPlanner.videoBitrate(QualityPreset.HIGH, StreamInfo("h264", null, 50_000_000L, 0L, 0L)))

        // Hardware H.264 falls back to software MPEG-4 with no bitrate, and audio copy falls back
        // to audio re-encode.
        assertEquals(EncodePlan(ContainerMode.SOFTWARE_MPEG4), CodecCopyPlanner.fallbackPlan(EncodePlan(ContainerMode.HARDWARE_H264, "2200k")))
        assertEquals(EncodePlan(ContainerMode.AUDIO_ONLY), CodecCopyPlanner.fallbackPlan(EncodePlan(ContainerMode.AUDIO_COPY)))
        // A remux has no fallback plan.
        assertNull(CodecCopyPlanner.fallbackPlan(EncodePlan(ContainerMode.REMUX)))
    }
}
