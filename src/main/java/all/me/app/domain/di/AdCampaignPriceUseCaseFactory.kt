/*
 * Creates an AdCampaignPriceUseCase from the same data source and campaign repository types that
 * the list factory uses.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdCampaignPriceUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.campaigns.AdCampaignPriceUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        // Whether this repository instance is shared depends on its own Koin definition.
        val repository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        return all.me.app.domain.usecase.ad.campaigns.AdCampaignPriceUseCase(dataSource, repository)
    }
}
