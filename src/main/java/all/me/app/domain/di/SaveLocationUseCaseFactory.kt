/*
 * Constructs SaveLocationUseCase from the scope's RxDataSource and IUserExtendedLocalDataStore
 * whenever the factory entry is resolved. The definition parameters are ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SaveLocationUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SaveLocationUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): SaveLocationUseCase {
    return SaveLocationUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
