/*
 * Creates an EmailUpdateUseCase from three scope lookups: the data source, the local extended-user
 * store and the phone country repository.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailUpdateUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.EmailUpdateUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        // This is requested as IUserExtendedLocalDataStore, so Koin must have a definition bound
        // to that interface type.
        val userExtendedLocalDataStore = scope.get<all.me.app.data.repository.user.IUserExtendedLocalDataStore>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.EmailUpdateUseCase(dataSource, userExtendedLocalDataStore, phoneCountryRepository)
    }
}
