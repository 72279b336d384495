/*
 * Produces a RemoveSuspendedUserUseCase for Koin, wiring the scope's RxDataSource and extended
 * user store into its constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.suspension.RemoveSuspendedUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RemoveSuspendedUserUseCaseFactory : ((Scope, DefinitionParameters) -> RemoveSuspendedUserUseCase) {
    /**
     * Each invocation repeats both lookups, so the use case gets whatever instances the scope
     * hands out at that moment. The parameters argument is unused.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): RemoveSuspendedUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return RemoveSuspendedUserUseCase(dataSource, usersRepo)
    }
}
