/*
 * Copies a ShowcaseStats record into a Counters model, renaming each field as it goes.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ShowcaseStats
import all.me.app.model.product.Counters

object DbEntityInfoMapper {

    fun map(entity: ShowcaseStats): Counters {
        val dto = Counters()
        // The pairing is fixed: opened becomes used, closed becomes reserved, rejected becomes
        // pending and showcaseProfit becomes score.
        dto.total = entity.total
        dto.used = entity.opened
        dto.reserved = entity.closed
        dto.pending = entity.rejected
        dto.score = entity.showcaseProfit

        return dto
    }
}
