package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restartable content lambda that holds every argument of one conversion screen call. The fields
 * are untyped so one class can serve two shapes. Variants 0 and 1 hold a ConversionDraft and typed
 * callbacks. Variant 2 holds a ComposableLambdaImpl and forwards to it.
 */
public final class ConversionContentLambda implements Function2 {
    public final int variant;
    public final Object content;
    public final Object items;
    public final Object title;
    public final Object onSelect;
    public final Object onDismiss;
    public final Object onCancel;
    public final Object onRetry;
    public final Object onOpen;
    public final Object onShare;
    public final Object onDelete;
    public final Object onEdit;
    public final Object onToggle;
    public final Object onClose;
    public final Object onConfirm;
    public final int changedBits;
    public final int changedBits2;

    /**
     * Always builds variant 2. The arguments are stored in the same order they are handed back to
     * ComposableLambdaImpl.p.
     */
    public ConversionContentLambda(ComposableLambdaImpl content, Object items, Object title, Object onSelect, Object onDismiss, Object onCancel, Object onRetry, Object onOpen, Object onShare, Object onDelete, Object onEdit, Object onToggle, Object onClose, Object onConfirm, int changedBits, int changedBits2) {
        this.variant = 2;
        this.content = content;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onToggle = onToggle;
        this.onClose = onClose;
        this.onConfirm = onConfirm;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object content, Object changedFlags) {
        switch (this.variant) {
            case 0: {
                ConversionDraft conversionDraft = (ConversionDraft) this.content;
                String title = (String) this.title;
                Function1 onSelect = (Function1) this.onSelect;
                Function1 onDismiss = (Function1) this.onDismiss;
                Function0 onConfirm = (Function0) this.onConfirm;
                Function1 onCancel = (Function1) this.onCancel;
                Function1 onRetry = (Function1) this.onRetry;
                Function1 onOpen = (Function1) this.onOpen;
                Function1 onShare = (Function1) this.onShare;
                Function1 onDelete = (Function1) this.onDelete;
                Function1 onEdit = (Function1) this.onEdit;
                Function1 onToggle = (Function1) this.onToggle;
                Function1 onClose = (Function1) this.onClose;
                // The caller's flags are only cast and null-checked below. The call uses the flags
                // stored at construction, with the low bit of the first word forced on so the
                // re-run does not skip. The second word goes through updateChangedFlags without
                // that bit.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                ((Integer) changedFlags).getClass();
                // onConfirm goes sixth here, right after onDismiss, to match the conversionContent
                // parameter list, not the field order.
                ConversionScreen.conversionContent(conversionDraft, (List) this.items, title, onSelect, onDismiss, onConfirm, onCancel, onRetry, onOpen, onShare, onDelete, onEdit, onToggle, onClose, (Composer) content, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            case 1: {
                ConversionDraft conversionDraft = (ConversionDraft) this.content;
                String title = (String) this.title;
                Function1 onSelect = (Function1) this.onSelect;
                Function1 onDismiss = (Function1) this.onDismiss;
                Function0 onConfirm = (Function0) this.onConfirm;
                Function1 onCancel = (Function1) this.onCancel;
                Function1 onRetry = (Function1) this.onRetry;
                Function1 onOpen = (Function1) this.onOpen;
                Function1 onShare = (Function1) this.onShare;
                Function1 onDelete = (Function1) this.onDelete;
                Function1 onEdit = (Function1) this.onEdit;
                Function1 onToggle = (Function1) this.onToggle;
                Function1 onClose = (Function1) this.onClose;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                ((Integer) changedFlags).getClass();
                ConversionScreen.conversionContent(conversionDraft, (List) this.items, title, onSelect, onDismiss, onConfirm, onCancel, onRetry, onOpen, onShare, onDelete, onEdit, onToggle, onClose, (Composer) content, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                // Unlike variants 0 and 1, this branch passes the caller's flags on.
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.content;
                Composer composer = (Composer) content;
                int intValue = (Integer) changedFlags;
                // Fields are forwarded in declaration order, so onConfirm comes last here.
                return composableLambdaImpl.invoke(this.items, this.title, this.onSelect, this.onDismiss, this.onCancel, this.onRetry, this.onOpen, this.onShare, this.onDelete, this.onEdit, this.onToggle, this.onClose, this.onConfirm, composer, this.changedBits | intValue, this.changedBits2);
            }
        }
    }

    /**
     * Builds variants 0 and 1. The draft is stored in content, and invoke casts it back to
     * ConversionDraft. Passing 2 as the variant here would make the default branch cast it to
     * ComposableLambdaImpl and throw ClassCastException.
     */
    public ConversionContentLambda(ConversionDraft conversionDraft, List items, String title, Function1 onSelect, Function1 onDismiss, Function0 onConfirm, Function1 onCancel, Function1 onRetry, Function1 onOpen, Function1 onShare, Function1 onDelete, Function1 onEdit, Function1 onToggle, Function1 onClose, int changedBits, int changedBits2, int variant) {
        this.variant = variant;
        this.content = conversionDraft;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onToggle = onToggle;
        this.onClose = onClose;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }
}
