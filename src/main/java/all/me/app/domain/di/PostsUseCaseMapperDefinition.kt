/*
 * Builds PostsUseCaseMapper, handing it a Koin-resolved scheduler and data source through named
 * constructor arguments.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.magazine.PostsUseCaseMapper
import org.koin.core.definition.Definition

val postsUseCaseMapperDefinition: Definition<PostsUseCaseMapper> = {
    PostsUseCaseMapper(
        scheduler = get(),
        dataSource = get()
    )
}
