/*
 * Wraps a stored purchase count in a new Tally, copying purchased into count.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.PurchaseCount
import all.me.app.model.product.Tally

object ExtraMapper {

    fun map(entity: PurchaseCount): Tally {
        return Tally().apply {
            count = entity.purchased
        }
    }
}
