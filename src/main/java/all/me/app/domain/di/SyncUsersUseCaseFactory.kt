/*
 * Produces a SyncUsersUseCase for Koin, handing it just the extended user store resolved from the
 * scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncUsersUseCaseFactory : ((Scope, DefinitionParameters) -> SyncUsersUseCase) {
    /**
     * Nothing from the parameters argument reaches the use case. Only the scope lookup is used.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncUsersUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUsersUseCase(usersRepo)
    }
}
