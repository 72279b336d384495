/*
 * Creates a ChangeProfileUseCase on each Koin request by resolving RxDataSource and
 * IUserExtendedLocalDataStore from the given scope. Any definition parameters the caller passes
 * are ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.ChangeProfileUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChangeProfileUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): ChangeProfileUseCase {
    return ChangeProfileUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
