/*
 * Supplies SyncUserPostsUseCase to Koin. invoke looks up the user store in the scope it receives
 * and wraps it in a new use case, ignoring the definition parameters.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserPostsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Needs only the user store; no RxDataSource is resolved for SyncUserPostsUseCase.
 */
object SyncUserPostsUseCaseFactory : ((Scope, DefinitionParameters) -> SyncUserPostsUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncUserPostsUseCase {
        // This throws if the scope has no IUserExtendedLocalDataStore binding.
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserPostsUseCase(usersRepo)
    }
}
