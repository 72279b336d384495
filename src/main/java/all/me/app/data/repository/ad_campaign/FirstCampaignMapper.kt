/*
 * Maps a campaign list to its first element; an empty list makes first() throw
 * NoSuchElementException.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AdCampaignEntity

import io.reactivex.functions.Function

object FirstCampaignMapper : Function<List<AdCampaignEntity>, AdCampaignEntity> {
    override fun apply(t: List<AdCampaignEntity>): AdCampaignEntity {
        return t.first()
    }
}
