/*
 * Shortens numbers to a value with a unit suffix from k to E. It keeps one decimal only below ten
 * units, puts a leading minus on negatives and prints values under 1,000 as they are.
 */
package all.me.core.utils

import java.util.TreeMap

object CompactNumberFormatter {

    private val suffixes = TreeMap<Long, String>().apply {
        this[1_000L] = " k"
        this[1_000_000L] = " M"
        this[1_000_000_000L] = " G"
        this[1_000_000_000_000L] = " T"
        this[1_000_000_000_000_000L] = " P"
        this[1_000_000_000_000_000_000L] = " E"
    }

    fun format(value: Int): String = format(value.toLong())

    fun format(value: Long): String {
        // Negating Long.MIN_VALUE overflows back to itself, so it is formatted as the value one
        // above it.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1)
        if (value < 0) return "-" + format(-value)
        if (value < 1000) return value.toString()
        // floorEntry picks the largest unit not above the value, and it is never null here because
        // the value is at least 1,000.
        val e = suffixes.floorEntry(value)
        val divideBy = e!!.key
        val suffix = e.value
        // Value in tenths of the unit: 1,234 gives 12, shown "1.2 k"; 1,000 gives "1 k"; 123,456
        // gives 1234, shown "123 k".
        val truncated = (value / (divideBy / 10.toDouble())).toInt()
        // A decimal shows only under ten units with a nonzero tenth: 1,500 gives 15, shown "1.5
        // k", while 12,000 gives 120, shown "12 k".
        val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) "${truncated / 10.0}$suffix" else "${(truncated / 10)}$suffix"
    }
}
