/*
 * Builds lists of ad campaign models filtered by state, either one page at a time or as a full
 * list. Both paths read entities from the repository and convert the whole list with
 * AdCampaignMapper.mapAll.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.domain.mapper.AdCampaignMapper
import all.me.app.model.ad.AdCampaign
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

open class AdCampaignListUseCase(schedulerProvider: RxDataSource,
                                 private val repository: AdCampaignRepository)
    : UseCase3<List<AdCampaign>, AdCampaignListUseCase.AdCampaignQuery, Array<String>>(schedulerProvider.loadCount()) {


    /**
     * Only states is required; the optional fields default to null.
     */
    class AdCampaignQuery(val states: Array<String>,
                          val startValue: Int? = null,
                          val endValue: Int? = null,
                          val pageSize: Int? = null,
                          val query: String? = null)

    /**
     * The page request passes states, endValue as the page position and pageSize, in that order,
     * to the repository.
     */
    override fun buildObservable(params: AdCampaignQuery): Observable<List<AdCampaign>> {
        return repository.getAdCampaignsByStatesPage(params.states,
                params.endValue, params.pageSize)
            .map(CampaignListMapper)
    }

    /**
     * Takes a bare state array rather than a query and asks for every campaign in those states,
     * with no paging.
     */
    override fun buildRegisterObservable(params: Array<String>): Observable<List<AdCampaign>> {
        return repository.getAdCampaignsByStates(params)
            .map(CampaignStatesListMapper)
    }

    /**
     * Each list that arrives gets a new AdCampaignMapper, and the list is converted in one mapAll
     * call.
     */
    private object CampaignListMapper : Function<List<AdCampaignEntity>, List<AdCampaign>> {
        override fun apply(it: List<AdCampaignEntity>): List<AdCampaign>? = AdCampaignMapper().mapAll(it)
    }

    private object CampaignStatesListMapper : Function<List<AdCampaignEntity>, List<AdCampaign>> {
        override fun apply(it: List<AdCampaignEntity>): List<AdCampaign>? = AdCampaignMapper().mapAll(it)
    }
}
