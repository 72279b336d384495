/*
 * Builds a Showcase from a ShowcaseEntity by copying its scalar fields and converting its nested
 * stats records with their own mappers.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ShowcaseEntity
import all.me.app.model.product.Counters
import all.me.app.model.product.Showcase
import all.me.app.model.product.Tally
import all.me.app.model.product.Totals

object ShowcaseMapper {

    /**
     * Each nested record that is null becomes a freshly built empty Totals, Counters or Tally, so
     * the Showcase never holds null for them. counter and totalCounter share DbEntityInfoMapper
     * because both are stored the same way.
     */
    fun map(entity: ShowcaseEntity): Showcase = Showcase(_id = entity.id,
            collection = entity.collection, rating = entity.rating, reviews = entity.reviews,
            marks = entity.marks?.let { ShowcaseInfoMapper.map(it) } ?: Totals(),
            counter = entity.counter?.let { DbEntityInfoMapper.map(it) } ?: Counters(),
            totalCounter = entity.totalCounter?.let { DbEntityInfoMapper.map(it) } ?: Counters(),
            customer = entity.customer?.let { ExtraMapper.map(it) } ?: Tally())
}
