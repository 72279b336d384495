package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.UserPostsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds UserPostsUseCase from the scope's RxDataSource and user store, passed in that order on
 * each invoke.
 */
object UserSyncUseCaseFactory : ((Scope, a_2) -> UserPostsUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): UserPostsUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return UserPostsUseCase(dataSource, usersRepo)
    }
}
