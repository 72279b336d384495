/*
 * Builds LoadMagazineContactsUseCase from RxDataSource and IMagazineRepository rather than the
 * user store, resolving both from the given scope. The params argument goes unread.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.user.LoadMagazineContactsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadMagazineContactsUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): LoadMagazineContactsUseCase {
    return LoadMagazineContactsUseCase(scope.get<RxDataSource>(), scope.get<IMagazineRepository>())
        }
    }
