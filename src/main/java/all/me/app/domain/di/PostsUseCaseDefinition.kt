/*
 * Provides PostsUseCase to Koin, resolving its scheduler and data source dependencies through
 * get().
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.magazine.PostsUseCase
import org.koin.core.definition.Definition

val postsUseCaseDefinition: Definition<PostsUseCase> = {
    PostsUseCase(
        scheduler = get(),
        dataSource = get()
    )
}
