/*
 * Contract for responses carrying data, optional paging metadata, and ErrorSource's members.
 */
package all.me.app.net.paging

import all.me.core.db_entity.MetaEntity2
import all.me.core.net.model.ErrorSource

interface Listable<T> : ErrorSource {
    val data: T

    val meta: MetaEntity2?
}
