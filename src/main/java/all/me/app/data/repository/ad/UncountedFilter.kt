/*
 * Passes only ads whose counted flag is null or false.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity

import io.reactivex.functions.Predicate

object UncountedFilter : Predicate<AdEntity> {
    override fun test(t: AdEntity)
        = t.counted == null || !t.counted!!
}
