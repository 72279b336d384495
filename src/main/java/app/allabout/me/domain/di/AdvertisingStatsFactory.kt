/*
 * Builds an AcStatsPresenter from the given Koin scope by resolving six use cases and passing them
 * to its constructor by position. Every dependency is looked up before the constructor runs, so a
 * missing definition stops creation before any presenter exists.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.advertising.stats.AcStatsPresenter
import all.me.app.domain.usecase.ad.campaigns.AdCampaignDetailsUseCase
import all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsPresenceUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsUseCase
import all.me.app.domain.usecase.ads.FinishAdCampaignUseCase
import all.me.app.domain.usecase.geo.FetchGeoPlace
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdvertisingStatsFactory {
    fun create(scope: Scope, params: DefinitionParameters): AcStatsPresenter {

        // Each lookup is by type alone, with no qualifier, and Koin throws if the scope cannot
        // resolve that type.
        val adCampaignDetailsUseCase = scope.get<AdCampaignDetailsUseCase>()
        val deleteAdCampaignUseCase = scope.get<DeleteAdCampaignUseCase>()
        val adStatsUseCase = scope.get<AdStatsUseCase>()
        val adStatsPresenceUseCase = scope.get<AdStatsPresenceUseCase>()
        val fetchGeoPlace = scope.get<FetchGeoPlace>()
        // adCampaignUseCase holds the FinishAdCampaignUseCase instance and is passed as the sixth
        // argument.
        val adCampaignUseCase = scope.get<FinishAdCampaignUseCase>()


        return AcStatsPresenter(
            adCampaignDetailsUseCase,
            deleteAdCampaignUseCase,
            adStatsUseCase,
            adStatsPresenceUseCase,
            fetchGeoPlace,
            adCampaignUseCase
        )
    }
}
