/*
 * Checks for one exact id type string; null gives false.
 */
package all.me.app.utils

object InternalIdChecks {

    fun isInternalId(idType: String?): Boolean {
        return idType == "internal_id"
    }
}
