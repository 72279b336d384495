/*
 * Builds SyncAdCampaignsUseCase with only a repository from Koin; unlike most definitions here, no
 * scheduler is injected.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ad.campaigns.SyncAdCampaignsUseCase
import org.koin.core.definition.Definition

val syncAdCampaignsUseCaseDefinition: Definition<SyncAdCampaignsUseCase> = {
    SyncAdCampaignsUseCase(
        repository = get()
    )
}
