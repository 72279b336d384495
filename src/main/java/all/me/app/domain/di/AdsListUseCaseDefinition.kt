package all.me.app.domain.di

import all.me.app.domain.usecase.ads.AdsListUseCase
import org.koin.core.definition.Definition

/**
 * Same scheduler/dataSource pair as LoadAdUseCase, resolved independently here.
 */
val adsListUseCaseDefinition: Definition<AdsListUseCase> = {

    AdsListUseCase(
        schedulerProvider = get(),
        repository = get()
    )
}
