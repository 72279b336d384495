/*
 * Forwards each call to every listed cleaner in list order; an exception from one skips the
 * cleaners after it.
 */
package all.me.core.db_entity

class CompositeDbCleaner(private val dbCleanHelpers: List<DbCleaner>) : DbCleaner {
    override fun cleanup() {
        for (dbCleanHelper in dbCleanHelpers) {
            dbCleanHelper.cleanup()
        }
    }

    override fun removeAll() {
        for (dbCleanHelper in dbCleanHelpers) {
            dbCleanHelper.removeAll()
        }
    }
}
