/*
 * Creates GetPostUseCase from a scheduler provider plus the posts and geo repositories, all looked
 * up through Koin.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.GetPostUseCase
import org.koin.core.definition.Definition

val getPostUseCaseDefinition: Definition<GetPostUseCase> = {
    GetPostUseCase(
        schedulerProvider = get(),
        postsRepository = get(),
        geoRepository = get()
    )
}
