/*
 * Handles a Uri result by forwarding the Uri together with a fixed export format to onPicked. Kind
 * 0 selects MARKDOWN and every other kind selects CSV.
 */
package app.conversion.ui;

import android.net.Uri;

import export.ExportFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExportPickCallback implements Function1 {
    public final int kind;
    public final Function2 onPicked;

    public ExportPickCallback(int kind, Function2 onPicked) {
        this.kind = kind;
        this.onPicked = onPicked;
    }
    @Override
    public final Object invoke(Object p1) {
        Object result;
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) p1;
                // A null Uri ends the call without invoking onPicked, and Unit is still returned.
                if (uri != null) {
                    ExportFormat format = ExportFormat.MARKDOWN;
                    this.onPicked.invoke(uri, format);
                }
                result = Unit.INSTANCE;
                break;
            }
            // Any kind other than 0, including negative values, reaches this branch and exports as
            // CSV.
            default: {
                Uri uri = (Uri) p1;
                if (uri != null) {
                    ExportFormat format = ExportFormat.CSV;
                    this.onPicked.invoke(uri, format);
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
