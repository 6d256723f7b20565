package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellezo.app.domain.model.FileFormat;
import com.ellezo.app.domain.model.QualityPreset;
import com.ellezo.app.domain.model.ResolutionPreset;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the FFmpeg arguments for one planned audio/video conversion: the mode CodecCopyPlanner
 * chose, the codec and container of the target format and the bit rates of the quality preset.
 */
public final class FfmpegCommands {
    private FfmpegCommands() {}

    /**
     * Arguments for FFmpegKit: read [input], write [output] in the target's container. The video
     * bit rate ("Nk", CodecCopyPlanner.videoBitrate) is used by the modes that encode video.
     */
    @NonNull
    public static String[] build(@NonNull final ContainerMode mode, @NonNull final String input, @NonNull final String output,
                                 @NonNull final FileFormat target, @NonNull final QualityPreset quality,
                                 @NonNull final ResolutionPreset resolution, @Nullable final String videoBitrate,
                                 final boolean stripMetadata) {
        final ArrayList<String> args = new ArrayList<>();
        Collections.addAll(args, "-y", "-i", input);
        if (stripMetadata) {
            Collections.addAll(args, "-map_metadata", "-1");
        }
        final String audioBitrate = audioBitrate(mode, target, quality);
        switch (FormatSwitchMaps.$SwitchMap$app$convert$ContainerMode[mode.ordinal()]) {
            case 1:
                // AUDIO_ONLY: the sound alone, encoded for the target.
                Collections.addAll(args, "-vn", "-sn", "-dn", "-c:a", audioCodec(target));
                if (target == FileFormat.OGG) {
                    Collections.addAll(args, "-q:a", vorbisQuality(quality));
                }
                break;
            case 2:
                // AUDIO_COPY: the sound alone, as it is.
                Collections.addAll(args, "-vn", "-sn", "-dn", "-c:a", "copy");
                break;
            case 3:
                // REMUX: first video and audio track into the new container, both as they are.
                Collections.addAll(args, "-map", "0:v:0", "-map", "0:a:0?", "-c", "copy");
                break;
            case 4:
                // COPY_VIDEO: the video as it is, the sound as AAC.
                Collections.addAll(args, "-map", "0:v:0", "-map", "0:a:0?", "-c:v", "copy", "-c:a", "aac");
                break;
            case 5:
            case 6:
                // HARDWARE_H264 when it falls back to FFmpeg, and SOFTWARE_MPEG4: FFmpeg's own MPEG-4
                // encoder (the only video encoder of the audio build) with AAC sound.
                Collections.addAll(args, "-map", "0:v:0", "-map", "0:a:0?", "-c:v", "mpeg4");
                addVideoOptions(args, resolution, videoBitrate);
                Collections.addAll(args, "-c:a", "aac");
                break;
            case 7:
                // SOFTWARE_TRANSCODE: the container's default codecs.
                addVideoOptions(args, resolution, videoBitrate);
                break;
            case 8:
                throw new IllegalArgumentException("FFmpeg 不支持 VP8 编码，需要 LiTr");
            default:
                throw new IllegalArgumentException("Unknown mode " + mode);
        }
        if (audioBitrate != null) {
            Collections.addAll(args, "-b:a", audioBitrate);
        }
        Collections.addAll(args, "-f", muxer(target), output);
        return args.toArray(new String[0]);
    }

    /** FFmpeg's encoder for an audio target; video targets take AAC. */
    @NonNull
    public static String audioCodec(@NonNull final FileFormat target) {
        switch (FormatSwitchMaps.$SwitchMap$com$ellezo$app$domain$model$FileFormat[target.ordinal()]) {
            case 1:
                return "libmp3lame";
            case 3:
                return "pcm_s16le";
            case 4:
                return "flac";
            case 6:
                return "libvorbis";
            case 7:
                return "libopus";
            default:
                // AAC, M4A and the sound of an MP4.
                return "aac";
        }
    }

    /** FFmpeg's muxer for the target: M4A is written as "ipod", AAC as a raw ADTS stream. */
    @NonNull
    public static String muxer(@NonNull final FileFormat target) {
        switch (FormatSwitchMaps.$SwitchMap$com$ellezo$app$domain$model$FileFormat[target.ordinal()]) {
            case 1:
                return "mp3";
            case 2:
                return "adts";
            case 3:
                return "wav";
            case 4:
                return "flac";
            case 5:
                return "ipod";
            case 6:
                return "ogg";
            case 7:
                return "opus";
            default:
                // MP4 and WEBM: the muxer is named as the extension.
                return target.getPreferredExtension();
        }
    }

    /**
     * The audio bit rate for the quality preset: none when the sound is copied or lossless (FLAC,
     * WAV), or is Vorbis (OGG), which takes a quality instead (vorbisQuality); the sound track of a
     * video takes 160k / 128k / 96k.
     */
    @Nullable
    public static String audioBitrate(@NonNull final ContainerMode mode, @NonNull final FileFormat target,
                                      @NonNull final QualityPreset quality) {
        final int preset = AudioBitrateSwitchMaps.$SwitchMap$com$ellezo$app$domain$model$QualityPreset[quality.ordinal()];
        switch (AudioBitrateSwitchMaps.$SwitchMap$app$convert$ContainerMode[mode.ordinal()]) {
            case 1:
            case 2:
                // HARDWARE_H264, LITR_VP8: the sound track of a video.
                return byPreset(preset, "160k", "128k", "96k");
            case 3:
                // AUDIO_COPY keeps the source's rate.
                return null;
            default:
                break;
        }
        if (mode == ContainerMode.REMUX) {
            return null;
        }
        switch (AudioBitrateSwitchMaps.$SwitchMap$com$ellezo$app$domain$model$FileFormat[target.ordinal()]) {
            case 1:
            case 2:
                // M4A, AAC
                return byPreset(preset, "256k", "160k", "96k");
            case 3:
                // MP3
                return byPreset(preset, "320k", "192k", "128k");
            case 4:
            case 5:
                // FLAC, WAV: lossless.
                return null;
            case 6:
                // OGG (Vorbis)
                return null;
            case 7:
                // OPUS
                return byPreset(preset, "160k", "96k", "64k");
            default:
                return byPreset(preset, "160k", "128k", "96k");
        }
    }

    /** Scales by the resolution preset (to even sizes, as the encoders need) and sets the bit rate. */
    private static void addVideoOptions(final ArrayList<String> args, final ResolutionPreset resolution,
                                        @Nullable final String videoBitrate) {
        if (resolution.getScalePercent() != 100) {
            final int percent = resolution.getScalePercent();
            Collections.addAll(args, "-vf",
                    "scale=trunc(iw*" + percent + "/200)*2:trunc(ih*" + percent + "/200)*2");
        }
        if (videoBitrate != null) {
            Collections.addAll(args, "-b:v", videoBitrate);
        }
    }

    /**
     * Vorbis's quality (-q:a) for the preset: 7 / 5 / 2, near 224k / 160k / 96k at 44.1 kHz stereo.
     * A fixed bit rate above what Vorbis reaches at the source's sample rate is refused; a quality
     * fits any rate.
     */
    private static String vorbisQuality(final QualityPreset quality) {
        return byPreset(AudioBitrateSwitchMaps.$SwitchMap$com$ellezo$app$domain$model$QualityPreset[quality.ordinal()], "7", "5", "2");
    }

    /** HIGH 1, BALANCED 2, SMALL 3. */
    private static String byPreset(final int preset, final String high, final String balanced, final String small) {
        switch (preset) {
            case 1:
                return high;
            case 3:
                return small;
            default:
                return balanced;
        }
    }
}
