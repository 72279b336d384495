/*
 * Disabled placeholder item for error rows. Its kind comes from viewType, and it equals another
 * ErrorItem only when their ids match.
 */
package all.me.core.ui.base.list.adapter.holders.error

import all.me.core.ad.Entity

class ErrorItem(private val viewType: Int = 2) : Entity("BaseErrorItem") {

    init { setEnabled(false) }

    override fun getKind(): Int = viewType

    override fun equals(other: Any?): Boolean {
        return other is ErrorItem && other.id == id
    }

    override fun hashCode(): Int {
        return isEnabled().hashCode()
    }

    companion object
}
