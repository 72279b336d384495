/*
 * Typed key-value store contract: setters, getters taking a fallback value, key lookup, removal,
 * and reset inherited from Resettable. Only getBoolean has no default for its fallback.
 */
package all.me.core.analytics.storage

import all.me.core.utils.Resettable

/**
 * Wrapper for key-value storage
 */
interface PreferenceStorage : Resettable {

    fun setInt(key: String, value: Int)
    fun setLong(key: String, value: Long)
    fun setString(key: String, value: String)
    fun setBoolean(key: String, value: Boolean)
    operator fun contains(key: String): Boolean
    fun getInt(key: String, defValue: Int = 0): Int
    fun getLong(key: String, defValue: Long = 0L): Long
    fun getString(key: String, defValue: String = ""): String
    fun remove(key: String)
    fun getBoolean(key: String, defValue: Boolean): Boolean
}
