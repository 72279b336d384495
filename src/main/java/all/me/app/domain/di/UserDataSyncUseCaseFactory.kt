/*
 * Despite the factory's name, it returns a SyncUserUseCase, built from the scope's RxDataSource
 * and extended user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserDataSyncUseCaseFactory : ((Scope, DefinitionParameters) -> SyncUserUseCase) {
    /**
     * The parameters argument is unused. Both dependencies are looked up on each invocation, in
     * the order the constructor takes them.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserUseCase(dataSource, usersRepo)
    }

}
