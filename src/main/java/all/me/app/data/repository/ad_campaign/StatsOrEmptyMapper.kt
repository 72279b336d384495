/*
 * Turns a stats result list into an Observable of its first entry, or into an empty Observable
 * when the list is empty.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity

import io.reactivex.Observable
import io.reactivex.functions.Function

object StatsOrEmptyMapper : Function<List<AcStatsEntity>, Observable<AcStatsEntity>> {
    override fun apply(list: List<AcStatsEntity>): Observable<AcStatsEntity> {
        return list.firstOrNull()?.let { Observable.just(it) } ?: Observable.empty()
    }
}
