package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.ellezo.app.domain.model.QualityPreset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import screens.SettingsScreenKt;

/**
 * The four icon lambdas use ComposableLambda2 arguments 20 to 23. These come after the 0 to 19
 * used in PreviewComposables, so the two holders share no argument.
 */
public abstract class DialogComposables {
    public static final ComposableLambda content;
    public static final ComposableLambda content2;
    public static final ComposableLambda content3;
    public static final ComposableLambda content4;

    static {
        int i0 = 20;
        content = ComposableLambdaKt.composableLambdaInstance(1527542836, false, new ComposableLambda2(i0));

        int i1 = 21;
        content2 = ComposableLambdaKt.composableLambdaInstance(-1319677561, false, new ComposableLambda2(i1));

        int i2 = 22;
        content3 = ComposableLambdaKt.composableLambdaInstance(1565857342, false, new ComposableLambda2(i2));

        int i3 = 23;
        content4 = ComposableLambdaKt.composableLambdaInstance(-582543489, false, new ComposableLambda2(i3));
    }

    /**
     * The settings list (screens.SettingsList) as its restart lambda (QualityPresetsContent) replays
     * it. onClose, onQualityChange and onResolutionChange are not read; as the list's parameters sit
     * in other places, only the force bit of the change flags goes on.
     */
    public static void settingsList(QualityPreset imageQuality, QualityPreset videoQuality, int logLevelIndex, Function1 onImageQuality, Function1 onVideoQuality, Function0 onStripMetadata, Function0 onFolder, Function0 onPrivacy, Function0 onLicenses, Function0 onClose, Function2 onExportPicked, Function1 onQualityChange, Function1 onResolutionChange, Composer composer, int changed, int changedAlt) {
        SettingsScreenKt.SettingsList(imageQuality, videoQuality, logLevelIndex, onImageQuality, onVideoQuality, onStripMetadata, onFolder, onPrivacy, onLicenses, onExportPicked, composer, changed & 1);
    }
}
