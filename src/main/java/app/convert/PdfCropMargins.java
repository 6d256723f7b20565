/*
 * Immutable value holding four crop margins in points, with equals, hashCode and toString based on
 * all four values.
 */
package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.DataClassHelpers;

public final class PdfCropMargins {
    public PdfCropMargins(float leftPt, float topPt, float rightPt, float bottomPt) {
        this.leftPt = leftPt;
        this.topPt = topPt;
        this.rightPt = rightPt;
        this.bottomPt = bottomPt;
    }

    @NonNull
    @Override
    public String toString() {
        // Each float prints through Float.toString, so a 12f margin appears as 12.0.
        return "PdfCropMargins(leftPt=" + leftPt + ", topPt=" + topPt + ", rightPt=" + rightPt + ", bottomPt=" + bottomPt + ")";
    }

    @Override
    public int hashCode() {
        // Seeds the hash with leftPt times 31, folds in topPt and rightPt through
        // DataClassHelpers, and adds bottomPt last without a further multiply.
        int i = Float.hashCode(leftPt) * 31;
        int i2 = DataClassHelpers.mixFloat(topPt, i, 31);
        int i3 =
                DataClassHelpers.mixFloat(rightPt, i2, 31);
        return Float.hashCode(bottomPt) + i3;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PdfCropMargins)) {
            return false;
        }
        @NonNull PdfCropMargins pdfCropMargins = (PdfCropMargins) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals in step with Float.hashCode; for example, margins (0, 0, 0, -0.0f)
        // and (0, 0, 0, 0) are unequal.
        if (Float.compare(leftPt, pdfCropMargins.leftPt) != 0) {
            return false;
        }
        if (Float.compare(topPt, pdfCropMargins.topPt) != 0) {
            return false;
        }
        if (Float.compare(rightPt, pdfCropMargins.rightPt) != 0) {
            return false;
        }
        return Float.compare(bottomPt, pdfCropMargins.bottomPt) == 0;
    }

    /** Left margin in points. */
    public final float leftPt;

    /** Top margin in points. */
    public final float topPt;

    /** Right margin in points. */
    public final float rightPt;

    /** Bottom margin in points. */
    public final float bottomPt;

}
