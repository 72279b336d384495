/*
 * Supplies a GetAdCampaignUseCase to Koin; each get() is resolved by the constructor parameter's
 * type when this definition runs.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ad.campaigns.GetAdCampaignUseCase
import org.koin.core.definition.Definition

val getAdCampaignUseCaseDefinition: Definition<GetAdCampaignUseCase> = {
    GetAdCampaignUseCase(
        schedulerProvider = get(),
        mAdCampaignsRepository = get()
    )
}
