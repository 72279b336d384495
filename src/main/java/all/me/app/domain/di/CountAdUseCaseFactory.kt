/*
 * Constructs CountAdUseCase from the RxDataSource and AdRepository held by the resolving scope.
 * Params is unused, so parameters passed at injection have no effect.
 */
package all.me.app.domain.di

import all.me.app.data.repository.ad.AdRepository
import all.me.app.domain.usecase.ads.CountAdUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CountAdUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): CountAdUseCase {
    return CountAdUseCase(scope.get<RxDataSource>(), scope.get<AdRepository>())
        }
    }
