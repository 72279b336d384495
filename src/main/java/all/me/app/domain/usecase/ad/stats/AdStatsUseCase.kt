/*
 * Provides ad campaign stats as a domain model from either a fresh repository read or the cached
 * copy. Both paths convert with AcStatsMapper.toModel.
 */
package all.me.app.domain.usecase.ad.stats

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.AcStatsEntity
import all.me.app.domain.mapper.AcStatsMapper
import all.me.app.model.ad.AcStats
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

class AdStatsUseCase(schedulerProvider: RxDataSource,
                     private val repository: AdCampaignRepository) : UseCase3<AcStats, String, String>(schedulerProvider.loadCount()) {

    /**
     * getAcStats is read by the campaign id, and each emitted entity is mapped to AcStats.
     */
    override fun buildObservable(params: String): Observable<AcStats> {
        return repository.getAcStats(params)
            .map(StatsToModel)
    }

    /**
     * Reads the cached stats for the same kind of id and maps them identically, so both streams
     * emit the same model type.
     */
    override fun buildRegisterObservable(params: String): Observable<AcStats> {
        return repository.getCachedAcStats(params)
            .map(StatsObsToModel)
    }


    private object StatsToModel : Function<AcStatsEntity, AcStats> {
        override fun apply(it: AcStatsEntity) = AcStatsMapper.toModel(it)
    }

    private object StatsObsToModel : Function<AcStatsEntity, AcStats> {
        override fun apply(it: AcStatsEntity) = AcStatsMapper.toModel(it)
    }
}
