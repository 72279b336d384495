/*
 * Builds SyncPostLikesUseCase from two scope lookups: first IUserExtendedLocalDataStore, then
 * IMagazineRepository, matching the constructor order. No RxDataSource is used, and params is
 * ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncPostLikesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncPostLikesUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): SyncPostLikesUseCase {
    return SyncPostLikesUseCase(scope.get<IUserExtendedLocalDataStore>(), scope.get<IMagazineRepository>())
        }
    }
