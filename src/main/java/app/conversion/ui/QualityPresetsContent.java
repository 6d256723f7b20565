package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ellezo.app.domain.model.QualityPreset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for qualityPresetsDialog that replays every captured argument. p2 is unused.
 */
public final class QualityPresetsContent implements Function2 {
    public final QualityPreset videoPreset;
    public final QualityPreset audioPreset;
    public final int mode;
    public final Function1 onVideo;
    public final Function1 onAudio;
    public final Function0 onSave;
    public final Function0 onCancel;
    public final Function0 onReset;
    public final Function0 onApply;
    public final Function0 onClose;
    public final Function2 contentSlot;
    public final Function1 onQualityChange;
    public final Function1 onResolutionChange;
    /**
     * The parameters' change flags span two ints. changedBits covers the first group of parameters
     * and changedBitsAlt covers the rest.
     */
    public final int changedBits;
    public final int changedBitsAlt;

    public QualityPresetsContent(QualityPreset videoPreset, QualityPreset audioPreset, int mode, Function1 onVideo, Function1 onAudio, Function0 onSave, Function0 onCancel, Function0 onReset, Function0 onApply, Function0 onClose, Function2 contentSlot, Function1 onQualityChange, Function1 onResolutionChange, int changedBits, int changedBitsAlt) {
        this.videoPreset = videoPreset;
        this.audioPreset = audioPreset;
        this.mode = mode;
        this.onVideo = onVideo;
        this.onAudio = onAudio;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.onReset = onReset;
        this.onApply = onApply;
        this.onClose = onClose;
        this.contentSlot = contentSlot;
        this.onQualityChange = onQualityChange;
        this.onResolutionChange = onResolutionChange;
        this.changedBits = changedBits;
        this.changedBitsAlt = changedBitsAlt;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only the first flag word gets bit 0 to force the rerun. The second word goes through
        // updateChangedFlags without it.
        DialogComposables.qualityPresetsDialog(this.videoPreset, this.audioPreset, this.mode, this.onVideo, this.onAudio, this.onSave, this.onCancel, this.onReset, this.onApply, this.onClose, this.contentSlot, this.onQualityChange, this.onResolutionChange, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedBitsAlt));
        return Unit.INSTANCE;
    }
}
