package androidx.media3.effect;

import android.graphics.Matrix;

/**
 * Holds no state; the matrix it gave came from a lambda private to DefaultShaderProgram, so
 * getMatrix returns null.
 */
public final class t implements MatrixTransformation {
    @Override // androidx.media3.effect.MatrixTransformation
    public final Matrix getMatrix(long j) {
        return null;
    }
}
