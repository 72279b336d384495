/*
 * Builds a CreateAdCampaignUseCase, letting Koin resolve its scheduler provider and the ads and
 * posts repositories by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ad.campaigns.CreateAdCampaignUseCase
import org.koin.core.definition.Definition

val createAdCampaignUseCaseDefinition: Definition<CreateAdCampaignUseCase> = {
    CreateAdCampaignUseCase(
        schedulerProvider = get(),
        mAdsRepository = get(),
        mPostsRepository = get()
    )
}
