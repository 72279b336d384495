/*
 * Constructs GetNotificationCountUseCase with RxDataSource and IUserExtendedLocalDataStore pulled
 * from the resolving scope. The definition parameters passed in by Koin are left unused.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.GetNotificationCountUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetNotificationCountUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): GetNotificationCountUseCase {
    return GetNotificationCountUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
