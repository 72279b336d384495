/*
 * Supplies LoadPostLikesUseCase by resolving RxDataSource and IUserExtendedLocalDataStore from the
 * requesting scope in constructor order. The params argument is not used.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LoadPostLikesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadPostLikesUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): LoadPostLikesUseCase {
    return LoadPostLikesUseCase(scope.get<RxDataSource>(), scope.get<IUserExtendedLocalDataStore>())
        }
    }
