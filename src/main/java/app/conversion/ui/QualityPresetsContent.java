/*
 * Stores the full argument list of settingsList: two quality presets, a log level index, ten
 * callbacks and two changed masks. The settings list can then be drawn again later with identical
 * inputs and a new Composer.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ellezo.app.domain.model.QualityPreset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for settingsList that replays every captured argument. p2 is unused.
 */
public final class QualityPresetsContent implements Function2 {
    public final QualityPreset imageQuality;
    public final QualityPreset videoQuality;
    /**
     * Passed to settingsList unchanged, with no range check here.
     */
    public final int logLevelIndex;
    public final Function1 onImageQuality;
    public final Function1 onVideoQuality;
    public final Function0 onStripMetadata;
    public final Function0 onFolder;
    public final Function0 onPrivacy;
    public final Function0 onLicenses;
    public final Function0 onClose;
    public final Function2 onExportPicked;
    public final Function1 onQualityChange;
    public final Function1 onResolutionChange;
    /**
     * Two masks are needed because the call has more parameters than one int mask can describe.
     * changedBits covers the leading parameters and changedBitsAlt covers the rest.
     */
    public final int changedBits;
    public final int changedBitsAlt;

    public QualityPresetsContent(QualityPreset imageQuality, QualityPreset videoQuality, int logLevelIndex, Function1 onImageQuality, Function1 onVideoQuality, Function0 onStripMetadata, Function0 onFolder, Function0 onPrivacy, Function0 onLicenses, Function0 onClose, Function2 onExportPicked, Function1 onQualityChange, Function1 onResolutionChange, int changedBits, int changedBitsAlt) {
        this.imageQuality = imageQuality;
        this.videoQuality = videoQuality;
        this.logLevelIndex = logLevelIndex;
        this.onImageQuality = onImageQuality;
        this.onVideoQuality = onVideoQuality;
        this.onStripMetadata = onStripMetadata;
        this.onFolder = onFolder;
        this.onPrivacy = onPrivacy;
        this.onLicenses = onLicenses;
        this.onClose = onClose;
        this.onExportPicked = onExportPicked;
        this.onQualityChange = onQualityChange;
        this.onResolutionChange = onResolutionChange;
        this.changedBits = changedBits;
        this.changedBitsAlt = changedBitsAlt;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only the first mask is ORed with 1, because the force bit is the lowest bit of the first
        // mask. The second mask goes through updateChangedFlags as stored. The first argument must
        // be a Composer, or the cast throws.
        DialogComposables.settingsList(this.imageQuality, this.videoQuality, this.logLevelIndex, this.onImageQuality, this.onVideoQuality, this.onStripMetadata, this.onFolder, this.onPrivacy, this.onLicenses, this.onClose, this.onExportPicked, this.onQualityChange, this.onResolutionChange, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedBitsAlt));
        return Unit.INSTANCE;
    }
}
