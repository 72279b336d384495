/*
 * Creates an AdStatsUseCase from an RxDataSource and the AdCampaignRepository, both looked up in
 * the passed Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdStatsUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.stats.AdStatsUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val repository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        // The data source comes first to match the constructor's positional order.
        return all.me.app.domain.usecase.ad.stats.AdStatsUseCase(dataSource, repository)
    }
}
