/*
 * Builds a SyncUserSubscriptionsUseCase for Koin. Its only dependency is the extended user store,
 * resolved from the invoking scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncUserSubscriptionsUseCaseFactory : ((Scope, DefinitionParameters) -> SyncUserSubscriptionsUseCase) {
    /**
     * The parameters argument is ignored. Each call performs a fresh lookup and returns a new use
     * case.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncUserSubscriptionsUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserSubscriptionsUseCase(usersRepo)
    }
}
