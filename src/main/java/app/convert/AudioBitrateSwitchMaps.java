/*
 * Holds three static int tables that map ContainerMode, FileFormat and QualityPreset constants to
 * small case numbers, so switch code can branch on a table entry. The static initializer fills all
 * three once, when the class is first used, and the fields are never reassigned. Each table is
 * indexed by ordinal(). Listed constants are numbered from 1 in the order written, and every other
 * slot stays 0.
 */
package app.convert;

import com.ellezo.app.domain.model.FileFormat;
import com.ellezo.app.domain.model.QualityPreset;

/** Lookup tables for switch statements over enum values. */
public abstract class AudioBitrateSwitchMaps {
    public static final int[] $SwitchMap$app$convert$ContainerMode;
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$FileFormat;
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$QualityPreset;

    static {
        // Sized from values().length so every ContainerMode ordinal has a slot; modes not named
        // below keep the default 0.
        int[] modeMap = new int[ContainerMode.values().length];
        // If a named constant is missing from the enum at run time, the NoSuchFieldError is
        // swallowed, that slot stays 0, and the rest of the table is still filled.
        try {
            modeMap[ContainerMode.HARDWARE_H264.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.LITR_VP8.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[ContainerMode.AUDIO_COPY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Example: AAC looks up 2 and OPUS looks up 7, while any FileFormat not named here looks
        // up 0.
        int[] formatMap = new int[FileFormat.values().length];
        try {
            formatMap[FileFormat.M4A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.AAC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.MP3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.FLAC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.WAV.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.OGG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[FileFormat.OPUS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // These numbers belong to this class alone: MP3 is 3 here but 1 in FormatSwitchMaps, so a
        // value from one table means nothing in the other's switch.
        $SwitchMap$app$convert$ContainerMode = modeMap;
        $SwitchMap$com$ellezo$app$domain$model$FileFormat = formatMap;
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
