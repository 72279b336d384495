/*
 * Creates an AdStatsPresenceUseCase whose only dependency is the AdCampaignRepository resolved
 * from the given scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdStatsPresenceUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ad.stats.AdStatsPresenceUseCase {
        val repository = scope.get<all.me.app.data.repository.ad_campaign.AdCampaignRepository>()
        // Unlike AdStatsUseCase, this use case is not given an RxDataSource.
        return all.me.app.domain.usecase.ad.stats.AdStatsPresenceUseCase(repository)
    }
}
