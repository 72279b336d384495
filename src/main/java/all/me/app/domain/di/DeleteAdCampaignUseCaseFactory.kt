/*
 * Creates a DeleteAdCampaignUseCase backed only by the AdCampaignRepository taken from the given
 * Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteAdCampaignUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase {
        // If the repository has no definition, Koin throws before the use case is constructed.
        val repository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        return all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase(repository)
    }
}
