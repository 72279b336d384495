/*
 * Constructs CheckAuthStateUseCase from the scope's RxDataSource and PhoneCountryRepository
 * whenever the domain module's factory entry is resolved. The definition parameters are not used.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.CheckAuthStateUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckAuthStateUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): CheckAuthStateUseCase {
    return CheckAuthStateUseCase(scope.get<RxDataSource>(), scope.get<PhoneCountryRepository>())
        }
    }
