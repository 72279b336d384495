/*
 * Creates a UserPostsUseCase for Koin by resolving an RxDataSource and the extended user store
 * from the scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.UserPostsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserPostsUseCaseFactory : ((Scope, DefinitionParameters) -> UserPostsUseCase) {
    /**
     * Parameters are never read. Both lookups repeat on every call, and each call constructs a new
     * use case.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): UserPostsUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return UserPostsUseCase(dataSource, usersRepo)
    }
}
