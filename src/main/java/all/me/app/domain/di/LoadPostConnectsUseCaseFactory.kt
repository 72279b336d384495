/*
 * Supplies Koin with a LoadPostConnectsUseCase. It pulls the Rx data source and the extended user
 * store from the scope it is invoked in.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LoadPostConnectsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadPostConnectsUseCaseFactory : ((Scope, DefinitionParameters) -> LoadPostConnectsUseCase) {
    /**
     * The parameters argument is never read. Each call looks up both dependencies again and
     * constructs a new use case.
     */
    override fun invoke(
        receiver: Scope,
        parameters: DefinitionParameters
    ): LoadPostConnectsUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return LoadPostConnectsUseCase(dataSource, usersRepo)
    }
}
