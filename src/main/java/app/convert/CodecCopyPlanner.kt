/*
 * Chooses an EncodePlan for converting a source, described by an optional StreamInfo, to a target
 * format. Audio targets copy the stream when its codec already fits the format. WEBM and MP4 try a
 * remux through canRemux first, and MP4 then tries a video-only copy. Encoding modes get their
 * bitrate from videoBitrate, and fallbackPlan gives the next mode to try when an encoder is
 * unsupported.
 */
package app.convert

import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

object CodecCopyPlanner {

    /**
     * StreamInfo codec names are lowercased before they are matched, so these sets must stay
     * lowercase.
     */
    val videoCodecs = setOf("h264", "avc1", "hevc", "h265", "hev1", "hvc1", "mpeg4")

    val audioCodecs = setOf("aac", "mp3", "alac")

    val webmVideoCodecs = setOf("vp8", "vp9", "av1")

    val webmAudioCodecs = setOf("opus", "vorbis")

    fun canRemux(
        info: StreamInfo?,
        allowedVideo: Set<String>,
        allowedAudio: Set<String>,
        quality: QualityPreset,
        resolution: ResolutionPreset
    ): Boolean {
        if (info == null) return false
        // A smaller quality or a changed resolution needs a re-encode.
        if (quality == QualityPreset.SMALL || resolution != ResolutionPreset.ORIGINAL) return false
        val v = info.videoCodec?.lowercase() ?: return false
        val a = info.audioCodec?.lowercase()
        // A missing audio codec counts as allowed, so a video-only stream can still remux.
        return v in allowedVideo && (a == null || a in allowedAudio)
    }

    /**
     * A fallback to try when [plan]'s encoder turns out to be unsupported on this device.
     * Returns null when there is nothing else to try.
     */
    fun fallbackPlan(plan: EncodePlan): EncodePlan? = when (plan.mode) {
        ContainerMode.HARDWARE_H264 -> EncodePlan(ContainerMode.SOFTWARE_MPEG4)
        ContainerMode.AUDIO_COPY -> EncodePlan(ContainerMode.AUDIO_ONLY)
        else -> null
    }

    fun planFor(
        target: FileFormat,
        quality: QualityPreset,
        resolution: ResolutionPreset,
        info: StreamInfo?
    ): EncodePlan {
        if (target.category == FileCategory.AUDIO) {
            // Null info or a null audio codec yields false, so the plan falls to AUDIO_ONLY.
            val copy = info?.audioCodec?.lowercase()?.let { codec ->
                when (target) {
                    FileFormat.M4A, FileFormat.AAC -> codec == "aac"
                    FileFormat.MP3 -> codec == "mp3"
                    FileFormat.FLAC -> codec == "flac"
                    FileFormat.WAV -> codec.startsWith("pcm")
                    FileFormat.OGG -> codec == "vorbis" || codec == "opus"
                    FileFormat.OPUS -> codec == "opus"
                    else -> false
                }
            } ?: false
            return if (copy) {
                EncodePlan(ContainerMode.AUDIO_COPY)
            } else {
                EncodePlan(ContainerMode.AUDIO_ONLY)
            }
        }

        if (target == FileFormat.WEBM) {
            if (canRemux(info, webmVideoCodecs, webmAudioCodecs, quality, resolution)) {
                return EncodePlan(ContainerMode.REMUX)
            }
            return EncodePlan(ContainerMode.LITR_VP8, bitrate = videoBitrate(quality, info))
        }

        if (target == FileFormat.MP4) {
            if (canRemux(info, videoCodecs, audioCodecs, quality, resolution)) {
                return EncodePlan(ContainerMode.REMUX)
            }
            // These are canRemux's conditions without the audio check, so this is true only when
            // the audio codec is present and outside audioCodecs.
            val canCopyVideo = info != null &&
                quality != QualityPreset.SMALL &&
                resolution == ResolutionPreset.ORIGINAL &&
                info.videoCodec?.lowercase() in videoCodecs
            return if (canCopyVideo) {
                EncodePlan(ContainerMode.COPY_VIDEO)
            } else {
                EncodePlan(ContainerMode.HARDWARE_H264, bitrate = videoBitrate(quality, info))
            }
        }

        // Any other video container uses the software mpeg4 transcode.
        return EncodePlan(ContainerMode.SOFTWARE_MPEG4)
    }

    /**
     * Returns a kbps string such as "2200k". Without a positive bit rate, 10,000,000 bytes over
     * 20,000 ms gives 10,000,000 × 8,000 / 20,000 = 4,000,000 bps.
     */
    fun videoBitrate(quality: QualityPreset, info: StreamInfo?): String {
        // Source rate: the reported bit rate, else size over duration, else 4 Mbps.
        val source = info?.bitRate?.takeIf { it > 0 }
            ?: info?.let { if (it.durationMs > 0 && it.sizeBytes > 0) it.sizeBytes * 8_000 / it.durationMs else null }
            ?: 4_000_000L
        val factor = when (quality) {
            QualityPreset.HIGH -> 1.0
            QualityPreset.BALANCED -> 0.55
            QualityPreset.SMALL -> 0.3
        }
        // A 4,000,000 bps source at BALANCED gives 2200k. SMALL on a 1,000,000 bps source gives
        // 300, which is raised to the 600 floor.
        val kbps = (source * factor / 1000.0).toLong().coerceIn(600L, 20_000L)
        return "${kbps}k"
    }
}
