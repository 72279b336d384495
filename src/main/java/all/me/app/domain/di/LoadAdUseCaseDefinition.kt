/*
 * Constructs LoadAdUseCase, pulling its scheduler provider and ads repository from the Koin graph
 * by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ads.LoadAdUseCase
import org.koin.core.definition.Definition

val loadAdUseCaseDefinition: Definition<LoadAdUseCase> = {

    LoadAdUseCase(
        schedulerProvider = get(),
        adsRepository = get()
    )
}
