/*
 * Replays a composable call with arguments captured in fields. invoke receives a Composer and
 * boxed changed flags. Variants 0 and 1 cast the fields to a ConversionDraft, a List, a String and
 * callbacks, then call ConversionScreen.conversionContent. Any other variant forwards the fields
 * to a stored ComposableLambdaImpl. The first constructor fixes the variant at 2 and the second
 * takes it as an argument, so only the second can reach the conversionContent branches. Fields are
 * typed Object so both paths can share them, and the casts in invoke depend on which constructor
 * was used.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConversionContentLambda implements Function2 {
    /**
     * Picks the branch in invoke. Variants 0 and 1 run the same code, and every other value,
     * including the 2 set by the first constructor, takes the default branch. The field is final
     * and read on each call, so an instance always takes the same branch.
     */
    public final int variant;
    /**
     * Holds a ConversionDraft for variants 0 and 1 and a ComposableLambdaImpl otherwise. If the
     * variant and this type don't match, the cast in invoke throws ClassCastException.
     */
    public final Object content;
    public final Object categories;
    public final Object hint;
    public final Object onCategory;
    public final Object onTarget;
    public final Object onQuality;
    public final Object onResolution;
    public final Object onRotation;
    public final Object onCropAspect;
    public final Object onFlip;
    public final Object onStripMetadata;
    public final Object onSaveAs;
    public final Object onPick;
    public final Object onBack;
    /**
     * In variants 0 and 1 this goes through updateChangedFlags with the low bit set. In the
     * default branch it is ORed with the caller's flags and sent as is.
     */
    public final int changedBits;
    /**
     * Sent through updateChangedFlags in variants 0 and 1 and passed unchanged in the default
     * branch.
     */
    public final int changedBits2;

    /**
     * Always builds variant 2. The arguments are stored in the same order they are handed back to
     * ComposableLambdaImpl.invoke.
     */
    public ConversionContentLambda(ComposableLambdaImpl content, Object categories, Object hint, Object onCategory, Object onTarget, Object onQuality, Object onResolution, Object onRotation, Object onCropAspect, Object onFlip, Object onStripMetadata, Object onSaveAs, Object onPick, Object onBack, int changedBits, int changedBits2) {
        this.variant = 2;
        this.content = content;
        this.categories = categories;
        this.hint = hint;
        this.onCategory = onCategory;
        this.onTarget = onTarget;
        this.onQuality = onQuality;
        this.onResolution = onResolution;
        this.onRotation = onRotation;
        this.onCropAspect = onCropAspect;
        this.onFlip = onFlip;
        this.onStripMetadata = onStripMetadata;
        this.onSaveAs = onSaveAs;
        this.onPick = onPick;
        this.onBack = onBack;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        switch (this.variant) {
            case 0: {
                ConversionDraft conversionDraft = (ConversionDraft) this.content;
                String hint = (String) this.hint;
                Function1 onCategory = (Function1) this.onCategory;
                Function1 onTarget = (Function1) this.onTarget;
                Function0 onBack = (Function0) this.onBack;
                Function1 onQuality = (Function1) this.onQuality;
                Function1 onResolution = (Function1) this.onResolution;
                Function1 onRotation = (Function1) this.onRotation;
                Function1 onCropAspect = (Function1) this.onCropAspect;
                Function1 onFlip = (Function1) this.onFlip;
                Function1 onStripMetadata = (Function1) this.onStripMetadata;
                Function1 onSaveAs = (Function1) this.onSaveAs;
                Function1 onPick = (Function1) this.onPick;
                // ORing in 1 sets the low bit before the flags are rebuilt; for example, stored
                // bits 4 give 4 | 1 = 5 as the input to updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // The second word gets no low bit. After this, the caller's flags are only cast
                // and null-checked: a null throws NullPointerException, and their value is not
                // sent on.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                ((Integer) changedFlags).getClass();
                // onBack goes sixth here, right after onTarget, to match the conversionContent
                // parameter list, not the field order.
                ConversionScreen.conversionContent(conversionDraft, (List) this.categories, hint, onCategory, onTarget, onBack, onQuality, onResolution, onRotation, onCropAspect, onFlip, onStripMetadata, onSaveAs, onPick, (Composer) composerArg, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            // Repeats variant 0 step for step, so either value leads to the same conversionContent
            // call.
            case 1: {
                ConversionDraft conversionDraft = (ConversionDraft) this.content;
                String hint = (String) this.hint;
                Function1 onCategory = (Function1) this.onCategory;
                Function1 onTarget = (Function1) this.onTarget;
                Function0 onBack = (Function0) this.onBack;
                Function1 onQuality = (Function1) this.onQuality;
                Function1 onResolution = (Function1) this.onResolution;
                Function1 onRotation = (Function1) this.onRotation;
                Function1 onCropAspect = (Function1) this.onCropAspect;
                Function1 onFlip = (Function1) this.onFlip;
                Function1 onStripMetadata = (Function1) this.onStripMetadata;
                Function1 onSaveAs = (Function1) this.onSaveAs;
                Function1 onPick = (Function1) this.onPick;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                ((Integer) changedFlags).getClass();
                ConversionScreen.conversionContent(conversionDraft, (List) this.categories, hint, onCategory, onTarget, onBack, onQuality, onResolution, onRotation, onCropAspect, onFlip, onStripMetadata, onSaveAs, onPick, (Composer) composerArg, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.content;
                Composer composer = (Composer) composerArg;
                // Unboxing throws NullPointerException when the flags are null. Unlike in variants
                // 0 and 1, their value reaches the call below.
                int intValue = (Integer) changedFlags;
                // Fields are forwarded in declaration order, so onBack comes last here.
                return composableLambdaImpl.invoke(this.categories, this.hint, this.onCategory, this.onTarget, this.onQuality, this.onResolution, this.onRotation, this.onCropAspect, this.onFlip, this.onStripMetadata, this.onSaveAs, this.onPick, this.onBack, composer, this.changedBits | intValue, this.changedBits2);
            }
        }
    }

    /**
     * Takes onBack sixth, after onTarget, and stores the variant it is given, so this is the
     * constructor that can set 0 or 1 for the conversionContent branches.
     */
    public ConversionContentLambda(ConversionDraft conversionDraft, List categories, String hint, Function1 onCategory, Function1 onTarget, Function0 onBack, Function1 onQuality, Function1 onResolution, Function1 onRotation, Function1 onCropAspect, Function1 onFlip, Function1 onStripMetadata, Function1 onSaveAs, Function1 onPick, int changedBits, int changedBits2, int variant) {
        this.variant = variant;
        this.content = conversionDraft;
        this.categories = categories;
        this.hint = hint;
        this.onCategory = onCategory;
        this.onTarget = onTarget;
        this.onBack = onBack;
        this.onQuality = onQuality;
        this.onResolution = onResolution;
        this.onRotation = onRotation;
        this.onCropAspect = onCropAspect;
        this.onFlip = onFlip;
        this.onStripMetadata = onStripMetadata;
        this.onSaveAs = onSaveAs;
        this.onPick = onPick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }
}
