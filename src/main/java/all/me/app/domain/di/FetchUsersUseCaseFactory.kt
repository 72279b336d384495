/*
 * Creates a FetchUsersUseCase per request from the RxDataSource and IUserExtendedLocalDataStore
 * bound in the scope. Parameters supplied at injection are ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.FetchUsersUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FetchUsersUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): FetchUsersUseCase {
    return FetchUsersUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
