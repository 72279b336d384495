package all.me.core.db_entity

import java.util.concurrent.TimeUnit

object CacheConfig {
    val DEFAULT_DEBUG_TTL_MINS = 15
    /**
     * 5 days is 7200 minutes.
     */
    val DEFAULT_PROD_TTL_MINS: Int = TimeUnit.DAYS.toMinutes(5).toInt()

    @JvmField
    var SHORT_TTL = DEFAULT_DEBUG_TTL_MINS
    @JvmField
    var LONG_TTL = DEFAULT_PROD_TTL_MINS

    // Stores both TTLs in milliseconds
    fun setTtlMinutes(shortTtlMinutes: Int, longTtlMinutes: Int) {
        SHORT_TTL = TimeUnit.MINUTES.toMillis(shortTtlMinutes.toLong()).toInt()
        LONG_TTL = TimeUnit.MINUTES.toMillis(longTtlMinutes.toLong()).toInt()
    }
}
