/*
 * Creates a NotifyPostUseCase by resolving four dependencies from the given Koin scope: the data
 * source, the local extended-user store, the magazine repository and the posts query store.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.notify.NotifyPostUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotifyPostUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): NotifyPostUseCase {
        val dataSource = scope.get<RxDataSource>()
        val userExtendedLocalDataStore = scope.get<all.me.app.data.repository.user.IUserExtendedLocalDataStore>()
        val magazineRepository = scope.get<all.me.app.data.repository.magazine.IMagazineRepository>()
        val postsQueryStore = scope.get<all.me.app.data.repository.posts.IPostsQueryStore>()

        // Arguments are passed positionally, in the order they were resolved, which must be the
        // constructor's order.
        return NotifyPostUseCase(
            dataSource,
            userExtendedLocalDataStore,
            magazineRepository,
            postsQueryStore)
    }
}
