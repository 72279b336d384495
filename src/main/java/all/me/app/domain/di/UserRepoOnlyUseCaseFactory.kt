package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserPostsUseCase
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Needs only the user store; no RxDataSource is resolved for SyncUserPostsUseCase.
 */
object UserRepoOnlyUseCaseFactory : ((Scope, a_2) -> SyncUserPostsUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): SyncUserPostsUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserPostsUseCase(usersRepo)
    }
}
