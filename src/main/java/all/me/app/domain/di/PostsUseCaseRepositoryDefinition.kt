/*
 * Defines how Koin creates PostsUseCaseRepository: its scheduler and data source are fetched from
 * the container by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.magazine.PostsUseCaseRepository
import org.koin.core.definition.Definition

val postsUseCaseRepositoryDefinition: Definition<PostsUseCaseRepository> = {
    PostsUseCaseRepository(
        scheduler = get(),
        dataSource = get()
    )
}
