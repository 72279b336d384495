/*
 * Creates a RestoreUserUseCase for Koin by resolving an RxDataSource and the extended user store
 * from the calling scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.RestoreUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RestoreUserUseCaseFactory : ((Scope, DefinitionParameters) -> RestoreUserUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): RestoreUserUseCase {
        // The declared variable types supply the type argument that get uses for lookup. Changing
        // a declaration therefore changes which definition is fetched.
        val dataSource: RxDataSource = receiver.get()
        val usersRepo: IUserExtendedLocalDataStore = receiver.get()

        return RestoreUserUseCase(dataSource, usersRepo)
    }
}
