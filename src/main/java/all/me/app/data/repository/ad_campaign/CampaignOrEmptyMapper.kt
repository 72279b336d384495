/*
 * Turns a query result list into an Observable of its first campaign, or into an empty Observable
 * that completes without a value.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AdCampaignEntity

import io.reactivex.Observable
import io.reactivex.functions.Function

object CampaignOrEmptyMapper : Function<List<AdCampaignEntity>, Observable<AdCampaignEntity>> {
    override fun apply(list: List<AdCampaignEntity>): Observable<AdCampaignEntity> {
        return list.firstOrNull()?.let { Observable.just(it) } ?: Observable.empty()
    }
}
