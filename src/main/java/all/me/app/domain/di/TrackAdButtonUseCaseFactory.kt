package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackAdButtonUseCaseFactory {
    /**
     * Builds TrackAdButtonUseCase from RxDataSource and AdRepository, not the AdCampaignRepository the
     * campaign factories use.
     */
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.ads.TrackAdButtonUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val adRepository = scope.get<all.me.app.data.repository.ad.AdRepository>()
        return all.me.app.domain.usecase.ads.TrackAdButtonUseCase(dataSource, adRepository)
    }
}
