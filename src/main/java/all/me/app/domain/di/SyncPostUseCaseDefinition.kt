/*
 * Creates SyncPostUseCase from a Koin-resolved scheduler provider and app repository passed as
 * named arguments.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.SyncPostUseCase
import org.koin.core.definition.Definition

val syncPostUseCaseDefinition: Definition<SyncPostUseCase> = {
    SyncPostUseCase(
        schedulerProvider = get(),
        mAppRepository = get()
    )
}
