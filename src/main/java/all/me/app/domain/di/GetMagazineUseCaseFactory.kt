/*
 * Builds a GetMagazineUseCase from a Koin scope by resolving a data source, the magazine
 * repository and the posts query store, each by its unqualified definition.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.usecase.magazine.GetMagazineUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetMagazineUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): GetMagazineUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        val postsQueryStore = scope.get<IPostsQueryStore>(null, null)
        // The order matches the constructor: data source, magazine repository, then posts query
        // store.
        return GetMagazineUseCase(dataSource, magazineRepository, postsQueryStore)
    }
}
