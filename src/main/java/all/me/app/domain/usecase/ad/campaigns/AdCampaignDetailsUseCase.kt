/*
 * Loads one ad campaign by id as a domain model, either through the repository's live read or its
 * stored copy. Both paths pass through the same transform. When the mapped campaign carries a
 * place id, transform also attaches the resolved location.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.domain.mapper.AdCampaignMapper
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.model.ad.AdCampaign
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class AdCampaignDetailsUseCase(schedulerProvider: RxDataSource,
                               private val adCampaignRepository: AdCampaignRepository,
                               private val geoPlaceRepository: PlaceDataSource)
    : UseCase3<AdCampaign, String, String>(schedulerProvider.loadCount()) {

    /**
     * Each entity the repository emits is converted by transform, so the place lookup below runs
     * once per emission.
     */
    override fun buildObservable(params: String): Observable<AdCampaign> {
        return adCampaignRepository.getAdCampaign(params)
                .map(this::transform)
    }

    /**
     * Reads the stored copy instead, but converts it exactly as buildObservable does, so both
     * streams yield the same model shape.
     */
    override fun buildRegisterObservable(params: String): Observable<AdCampaign> {
        return adCampaignRepository.getStoredAdCampaign(params)
                .map(this::transform)
    }

    /**
     * Only forwards the id to the repository's cache check and returns its Boolean stream; nothing
     * else is changed here.
     */
    fun markNotified(notifyAc: String): Observable<Boolean> {
        return adCampaignRepository.isAdCampaignCached(notifyAc)
    }

    /**
     * The place lookup is synchronous and runs inside map, so it blocks whichever thread emits the
     * entity.
     */
    private fun transform(it: AdCampaignEntity): AdCampaign {
        val model = AdCampaignMapper().map(it)
        val geoPlaceId = model.destinationUrl
        // destinationUrl is used as the place id and looked up in the current language; if there
        // is no id or no place, location stays as the mapper set it.
        if (null != geoPlaceId) {
            val place = geoPlaceRepository.getGeoPlaceSync(LocaleUtils2.getCurrentLanguageCode(), geoPlaceId)
            if (null != place) {
                model.location = GeoPlaceMapper.toModel(place)
            }
        }
        return model
    }
}
