/*
 * Keeps the short and long cache lifetimes as mutable static millisecond values, starting at 15
 * minutes and 5 days. setTtlMinutes replaces both, and the minute getters convert them back.
 */
package all.me.core.db_entity

import java.util.concurrent.TimeUnit

object CacheConfig {
    val DEFAULT_DEBUG_TTL_MINS = 15
    /**
     * Five days is 7200 minutes, stored as 432,000,000 milliseconds.
     */
    val DEFAULT_PROD_TTL_MINS: Int = TimeUnit.DAYS.toMinutes(5).toInt()

    @JvmField
    var SHORT_TTL = TimeUnit.MINUTES.toMillis(DEFAULT_DEBUG_TTL_MINS.toLong()).toInt()
    @JvmField
    var LONG_TTL = TimeUnit.MINUTES.toMillis(DEFAULT_PROD_TTL_MINS.toLong()).toInt()

    @JvmStatic
    val shortTtlMinutes: Int
        get() = TimeUnit.MILLISECONDS.toMinutes(SHORT_TTL.toLong()).toInt()

    @JvmStatic
    val longTtlMinutes: Int
        get() = TimeUnit.MILLISECONDS.toMinutes(LONG_TTL.toLong()).toInt()

    // Stores both TTLs in milliseconds
    fun setTtlMinutes(shortTtlMinutes: Int, longTtlMinutes: Int) {
        SHORT_TTL = TimeUnit.MINUTES.toMillis(shortTtlMinutes.toLong()).toInt()
        LONG_TTL = TimeUnit.MINUTES.toMillis(longTtlMinutes.toLong()).toInt()
    }
}
