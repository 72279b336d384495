/*
 * Produces ExportUserUseCase for Koin by resolving RxDataSource and IUserExtendedLocalDataStore
 * from the caller's scope. The definition parameters are accepted but never read.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.ExportUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExportUserUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): ExportUserUseCase {
    return ExportUserUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
