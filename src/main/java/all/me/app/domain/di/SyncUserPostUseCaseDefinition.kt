/*
 * Builds SyncUserPostUseCase with the same two dependency kinds as SyncPostUseCase, both resolved
 * through Koin get().
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.SyncUserPostUseCase
import org.koin.core.definition.Definition

val syncUserPostUseCaseDefinition: Definition<SyncUserPostUseCase> = {
    SyncUserPostUseCase(
        schedulerProvider = get(),
        mAppRepository = get()
    )
}
