/*
 * Supplies ApproveSuspendedUserUseCase as a function of Scope and DefinitionParameters, so the
 * object itself can serve as a Koin definition. It resolves both dependencies from the scope and
 * ignores the parameters. If either type has no definition, creation throws.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.suspension.ApproveSuspendedUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a new ApproveSuspendedUserUseCase on every invoke, passing the scope's RxDataSource
 * before the user store.
 */
object ApproveSuspendedUserUseCaseFactory : ((Scope, DefinitionParameters) -> ApproveSuspendedUserUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): ApproveSuspendedUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return ApproveSuspendedUserUseCase(dataSource, usersRepo)
    }
}
