/*
 * Requests one page of ad campaigns for a user and emits only the page's metadata, converted into
 * the core Meta model.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncAdCampaignsUseCase(private val repository: AdCampaignRepository)
        : UseCase2<Meta, SyncAdCampaignsUseCase.SyncParams>() {

    /**
     * The repository takes its arguments in a different order from SyncParams: cursor comes before
     * offset and limit, and states comes last.
     */
    override fun buildUseCaseObservable(params: SyncParams): Observable<Meta> =
            repository.getAdCampaignPage(params.userId,
                    params.cursor, params.offset, params.limit,
                    params.filter, params.states)
                    .map(SyncResultMapper)

    /**
     * userId, states, offset and limit are required; cursor and filter default to null.
     */
    class SyncParams(val userId: String,
                     val states: Array<String>,
                     val offset: Int,
                     val limit: Int,
                     val cursor: Int? = null,
                     val filter: String? = null)

    /**
     * Only the MetaEntity2 returned for the page is mapped.
     */
    private object SyncResultMapper : Function<MetaEntity2, Meta> {
        override fun apply(it: MetaEntity2): Meta = DataMapper.toModel(it)
    }
}
