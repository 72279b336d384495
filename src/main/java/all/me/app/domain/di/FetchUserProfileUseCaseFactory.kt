/*
 * Builds a FetchUserProfileUseCase for Koin by resolving an RxDataSource, the extended user store
 * and the post query store from the calling scope, then passing them to the constructor in that
 * order.
 */
package all.me.app.domain.di

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.FetchUserProfileUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object is itself the definition function, so it can go wherever Koin expects a (Scope,
 * DefinitionParameters) lambda.
 */
object FetchUserProfileUseCaseFactory : ((Scope, DefinitionParameters) -> FetchUserProfileUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): FetchUserProfileUseCase {
        val dataSource: RxDataSource = receiver.get()
        val usersRepo: IUserExtendedLocalDataStore = receiver.get()
        val postsRepo: IPostsQueryStore = receiver.get()
        return FetchUserProfileUseCase(dataSource, usersRepo, postsRepo)
    }
}
