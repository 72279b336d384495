/*
 * Creates an AdCampaignListUseCase from the RxDataSource and AdCampaignRepository found in the
 * given Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdCampaignListUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase {
        // Koin's get throws if no definition for the type exists, so creation stops here.
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val repository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        return all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase(dataSource, repository)
    }
}
