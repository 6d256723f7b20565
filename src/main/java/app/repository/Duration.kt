/*
 * Does arithmetic on durations packed into one Long, with the amount in the upper bits and a unit
 * flag in the lowest bit. All operations are static functions on these raw values. Sums keep
 * nanosecond precision while the total fits the nanosecond range, and otherwise fall back to
 * milliseconds clamped to the infinite bounds. Infinite operands pass through unchanged.
 */
package app.repository

import app.util.convertDuration
import kotlin.time.DurationUnit

// Raw values keep the unit in the lowest bit: 0 = nanoseconds, 1 = milliseconds
abstract class Duration : Comparable<Duration> {

    companion object {
        const val ZERO: Long = 0L

        /**
         * The same millisecond bound that plus and plusSplit clamp overflowing millisecond sums
         * to.
         */
        @JvmField
        val INFINITE: Long = RawDuration.ofMillis(4611686018427387903L)

        @JvmField
        val NEG_INFINITE: Long = RawDuration.ofMillis(-4611686018427387903L)

        // Adds a nanosecond value (right) to a millisecond value (left)
        @JvmStatic
        fun plusSplit(left: Long, right: Long): Long {
            // Move the whole milliseconds of right into the millisecond part
            val rightHalfMillis = right / 1_000_000L
            val leftInMillis = left + rightHalfMillis
            // 4611686018426 ms is the largest count whose nanoseconds plus a sub-millisecond
            // remainder stay within 4611686018426999999.
            if (leftInMillis !in -4611686018426L..4611686018426L) {
                return RawDuration.ofMillis(leftInMillis.coerceIn(-4611686018427387903L, 4611686018427387903L))
            } else {
                // Example: left 2 ms, right 1_500_000 ns gives 3 ms, in range, so the result is
                // 3_500_000 ns.
                return RawDuration.ofNanos(leftInMillis * 1_000_000L + (right - rightHalfMillis * 1_000_000L))
            }
        }

        @JvmStatic
        fun isInfinite(rawValue: Long): Boolean =
            rawValue == INFINITE || rawValue == NEG_INFINITE

        @JvmStatic
        fun plus(left: Long, right: Long): Long {
            if (isInfinite(left)) {
                // The raw sign matches the value's sign, so a negative xor means +infinity plus
                // -infinity.
                if (isInfinite(right) && (right xor left) < 0L) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
                return left
            }
            if (isInfinite(right))
                return right

            val leftRepresentation = left.toInt() and 1
            if (leftRepresentation == (right.toInt() and 1)) {
                val sum = (left shr 1) + (right shr 1)
                return if (leftRepresentation == 0) {
                    if (sum !in -4611686018426999999L..4611686018426999999L)
                        // Too large for nanoseconds, so the sum is rounded toward zero to whole
                        // milliseconds.
                        RawDuration.ofMillis(sum / 1_000_000)
                    else
                        RawDuration.ofNanos(sum)
                } else {
                    if (sum !in -4611686018426L..4611686018426L)
                        RawDuration.ofMillis(sum.coerceIn(-4611686018427387903L, 4611686018427387903L))
                    else
                        RawDuration.ofNanos(sum * 1_000_000L)
                }
            }
            return if (leftRepresentation == 1) plusSplit(left shr 1, right shr 1) else plusSplit(right shr 1, left shr 1)
        }

        @JvmStatic
        fun unaryMinus(rawValue: Long): Long {
            val sign = rawValue.toInt() and 0b1
            // Negates the amount and keeps the unit bit; raw 7 (3 ms) becomes -6 + 1 = -5, which
            // is -3 ms.
            return (-(rawValue shr 1) shl 1) + sign
        }

        @JvmStatic
        fun convertTo(rawValue: Long, unit: DurationUnit): Long {
            if (rawValue == INFINITE)
                return Long.MAX_VALUE
            if (rawValue == NEG_INFINITE)
                return Long.MIN_VALUE

            val storageUnit = if ((rawValue.toInt() and 0b1) == 0)
                DurationUnit.NANOSECONDS
            else
                DurationUnit.MILLISECONDS
            return convertDuration(rawValue shr 1, storageUnit, unit)
        }
    }
}
