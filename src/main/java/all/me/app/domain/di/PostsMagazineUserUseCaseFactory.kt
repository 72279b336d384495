package all.me.app.domain.di

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.FetchUserProfileUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

object PostsMagazineUserUseCaseFactory : ((Scope, a_2) -> FetchUserProfileUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): FetchUserProfileUseCase {
        // Dependencies are resolved from the receiver scope by declared type and passed in order:
        // data source, user store, posts store.
        val dataSource: RxDataSource = receiver.get()
        val usersRepo: IUserExtendedLocalDataStore = receiver.get()
        val postsRepo: IPostsQueryStore = receiver.get()
        return FetchUserProfileUseCase(dataSource, usersRepo, postsRepo)
    }
}
