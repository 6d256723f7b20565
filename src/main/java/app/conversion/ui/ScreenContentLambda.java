/*
 * Re-invokes pdfToImagesScreen with the stored PdfToImagesDraft and its four callbacks for back,
 * format, ranges and folder. It uses the Composer that arrives as the first argument, so the
 * screen can be redrawn with the same inputs.
 */
package app.conversion.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int kind;
    /**
     * The draft is held by reference, so a redraw uses whatever this object holds at that time.
     */
    public final PdfToImagesDraft state;
    public final Function0 onBack;
    public final Function1 onFormat;
    public final Function1 onRanges;
    public final Function1 onFolder;
    /**
     * Changed mask from the first call, kept so that each redraw starts from the same
     * parameter-change information.
     */
    public final int changedBits;

    public ScreenContentLambda(PdfToImagesDraft state, Function0 onBack, Function1 onFormat, Function1 onRanges, Function1 onFolder, int changedBits, int kind) {
        this.kind = kind;
        this.state = state;
        this.onBack = onBack;
        this.onFormat = onFormat;
        this.onRanges = onRanges;
        this.onFolder = onFolder;
        this.changedBits = changedBits;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        Object result;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // ORing 1 forces execution, so the redraw is not skipped as unchanged.
                ScreenComposables.pdfToImagesScreen(this.state, this.onBack, this.onFormat, this.onRanges, this.onFolder, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                Composer composer = (Composer) p1;
                ScreenComposables.pdfToImagesScreen(this.state, this.onBack, this.onFormat, this.onRanges, this.onFolder, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
