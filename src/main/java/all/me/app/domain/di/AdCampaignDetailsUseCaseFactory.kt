/*
 * Builds an AdCampaignDetailsUseCase for Koin by resolving a data source, the ad campaign
 * repository and the place data source from the caller's scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdCampaignDetailsUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.campaigns.AdCampaignDetailsUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val adCampaignRepository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        val placeDataSource = scope.get<all.me.app.data.repository.place.PlaceDataSource>()
        // Arguments are positional, so they must follow the constructor's parameter order.
        return all.me.app.domain.usecase.ad.campaigns.AdCampaignDetailsUseCase(dataSource, adCampaignRepository, placeDataSource)
    }
}
