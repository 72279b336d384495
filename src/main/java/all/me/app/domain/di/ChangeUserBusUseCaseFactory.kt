/*
 * Supplies ChangeUserBusUseCase to Koin, resolving its RxDataSource and
 * IUserExtendedLocalDataStore from the scope at each call. The params argument is never read.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.ChangeUserBusUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChangeUserBusUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): ChangeUserBusUseCase {
    return ChangeUserBusUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
