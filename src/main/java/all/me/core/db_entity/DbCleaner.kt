/*
 * Two operations a store cleaner offers, cleanup and removeAll, both returning nothing.
 */
package all.me.core.db_entity

interface DbCleaner {
    fun cleanup()
    fun removeAll()
}
