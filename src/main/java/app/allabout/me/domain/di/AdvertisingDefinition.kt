/*
 * Builds a StatusPresenter for Koin by resolving AdCampaignListUseCase and SyncAdCampaignsUseCase
 * from the calling scope. The object has the Scope-plus-DefinitionParameters shape Koin expects of
 * a definition, so it can be registered directly.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status.StatusPresenter
import all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase
import all.me.app.domain.usecase.ad.campaigns.SyncAdCampaignsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdvertisingDefinition : Function2<Scope, DefinitionParameters, StatusPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StatusPresenter {

        return StatusPresenter(
                loadAdCampaignsUseCase = scope.get<AdCampaignListUseCase>(),
                syncAdCampaignsUseCase = scope.get<SyncAdCampaignsUseCase>()
        )
    }
}
