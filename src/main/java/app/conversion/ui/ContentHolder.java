/*
 * Holds one composable lambda built once at class load from PdfComposableLambda 19, an argument
 * PreviewComposables does not use.
 */
package app.conversion.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ContentHolder {
    public static final ComposableLambda content;

    static {
        content = ComposableLambdaKt.composableLambdaInstance(1643037115, false, new PdfComposableLambda(19));
    }
}
