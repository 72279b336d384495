/*
 * Koin definition for LikeMagazinePostUseCase, injecting a scheduler provider and one repository
 * resolved by its expected type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.like.LikeMagazinePostUseCase
import org.koin.core.definition.Definition

val likeMagazinePostUseCaseDefinition: Definition<LikeMagazinePostUseCase> = {
    LikeMagazinePostUseCase(
        schedulerProvider = get(),
        repository = get()
    )
}
