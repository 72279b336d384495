package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserSubscribersUseCase
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Needs only the user store; each invoke constructs a new SyncUserSubscribersUseCase.
 */
object SyncUserSubscribersUseCaseFactory : ((Scope, a_2) -> SyncUserSubscribersUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): SyncUserSubscribersUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserSubscribersUseCase(usersRepo)
    }
}
