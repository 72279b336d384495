package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUsersUseCase
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Resolves only the user store and returns a new SyncUsersUseCase on every invoke.
 */
object UserLocalUseCaseFactory : ((Scope, a_2) -> SyncUsersUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): SyncUsersUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUsersUseCase(usersRepo)
    }
}
