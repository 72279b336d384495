package all.me.app.domain.di

import all.me.app.domain.usecase.ads.AdUseCase
import org.koin.core.definition.Definition

/**
 * The scheduler and dataSource bindings must both be registered before this resolves.
 */
val coreStoreDefinition: Definition<AdUseCase> = {

    AdUseCase(
        schedulerProvider = get(),
        adsRepository = get()
    )
}
