/*
 * Pairs window bounds with a display density as a value type that converts to and from
 * android.graphics.Rect, with equality and hashing over both fields.
 */
package app.ui.actions2

import android.graphics.Rect
import geometry.Bounds

class WindowMetrics(
    val bounds: Bounds,
    val density: Float
) {

    fun toRect(): Rect {
        val bounds = this.bounds
        // Builds a new Rect from the four bounds edges on each call.
        return Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    constructor(rect: Rect, density: Float) : this(Bounds(rect), density)

    /**
     * Equal only to another object of exactly this class with equal bounds and the same density;
     * null fails the class check.
     */
    override fun equals(other: Any?): Boolean {
        val isEqualInstance = this === other
        return if (isEqualInstance) {
            true
        } else {
            val isNotEqualClass = other?.javaClass != WindowMetrics::class.java
            when {
                isNotEqualClass -> false
                else -> {
                    val metricsBounds = this.bounds
                    val otherMetrics = other as WindowMetrics
                    when {
                        metricsBounds != otherMetrics.bounds -> false
                        else -> this.density == otherMetrics.density
                    }
                }
            }
        }
    }

    /**
     * Combines both fields used by equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = (this.bounds.hashCode() * 31) + java.lang.Float.hashCode(this.density)

    override fun toString(): String =
        "WindowMetrics(_bounds=${this.bounds}, density=${this.density})"
}
