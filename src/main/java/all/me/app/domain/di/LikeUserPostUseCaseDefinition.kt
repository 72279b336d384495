/*
 * Builds LikeUserPostUseCase with a Koin-resolved scheduler provider and repository; a missing
 * registration fails when this runs.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.like.LikeUserPostUseCase
import org.koin.core.definition.Definition

val likeUserPostUseCaseDefinition: Definition<LikeUserPostUseCase> = {
    LikeUserPostUseCase(
        schedulerProvider = get(),
        repository = get()
    )
}
