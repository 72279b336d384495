/*
 * Koin definition that constructs a NewAdCampaignPresenter around a GetAdCampaignUseCase taken
 * from the scope.
 */
package app.allabout.me.domain.di

import all.me.app.domain.usecase.ad.campaigns.GetAdCampaignUseCase
import aam.allabout.me.presentation.ui.fragments.create_ad.start.NewAdCampaignPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateAdStartDefinition : Function2<Scope, DefinitionParameters, NewAdCampaignPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewAdCampaignPresenter {

        // scope.get resolves by type and throws if no GetAdCampaignUseCase is declared, so the
        // presenter is never built without it.
        return NewAdCampaignPresenter(
                mLoadAdCampaignUseCase = scope.get<GetAdCampaignUseCase>()
        )
    }
}
