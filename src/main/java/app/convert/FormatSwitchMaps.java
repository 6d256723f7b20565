/*
 * Holds static int tables that map ContainerMode, FileFormat and QualityPreset constants to case
 * numbers for switch code, filled once by the static initializer on first use. Each table is
 * indexed by ordinal(). Listed constants are numbered from 1 in the order written, and unlisted
 * slots stay 0. The numbering differs from AudioBitrateSwitchMaps: MP3 is 1 here but 3 there, and
 * this ContainerMode table numbers eight modes against three there. A case number is therefore
 * only valid with the table of the class that produced it.
 */
package app.convert;

import com.ellezo.app.domain.model.FileFormat;
import com.ellezo.app.domain.model.QualityPreset;

/** Lookup tables for switch statements over enum values. */
public abstract class FormatSwitchMaps {
    public static final int[] $SwitchMap$app$convert$ContainerMode;
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$FileFormat;
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$QualityPreset;

    static {
        // Example: HARDWARE_H264 maps to 5 and LITR_VP8 to 8, while any mode not named here keeps
        // 0.
        int[] modeMap = new int[ContainerMode.values().length];
        // A constant missing from the enum raises NoSuchFieldError here; catching it leaves that
        // one slot at 0 instead of failing class initialization.
        try {
            modeMap[ContainerMode.AUDIO_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.AUDIO_COPY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.REMUX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.COPY_VIDEO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.HARDWARE_H264.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.SOFTWARE_MPEG4.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.SOFTWARE_TRANSCODE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.LITR_VP8.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Seven formats are numbered; any other FileFormat value looks up 0.
        int[] formatMap = new int[FileFormat.values().length];
        try {
            formatMap[FileFormat.MP3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.AAC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.WAV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.FLAC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.M4A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.OGG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.OPUS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$convert$ContainerMode = modeMap;
        $SwitchMap$com$ellezo$app$domain$model$FileFormat = formatMap;
        // The QualityPreset numbering matches AudioBitrateSwitchMaps: HIGH is 1, BALANCED is 2,
        // SMALL is 3.
        int[] presetMap = new int[QualityPreset.values().length];
        try {
            presetMap[QualityPreset.HIGH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            presetMap[QualityPreset.BALANCED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            presetMap[QualityPreset.SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ellezo$app$domain$model$QualityPreset = presetMap;
    }
}
