package androidx.media3.effect;

import android.graphics.Matrix;

/**
 * Holds no state; the matrix for each presentation time comes from DefaultShaderProgram.d.
 */
public final class t implements MatrixTransformation {
    @Override // androidx.media3.effect.MatrixTransformation
    public final Matrix getMatrix(long j) {
        return DefaultShaderProgram.d(j);
    }
}
