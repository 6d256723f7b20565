package geometry

import android.graphics.Rect

/**
 * A rectangle's four edges, as the WindowMetrics copy holds them (androidx.window keeps its own
 * Bounds internal).
 */
data class Bounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)
}
