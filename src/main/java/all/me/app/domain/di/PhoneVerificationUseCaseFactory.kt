/*
 * Creates a PhoneVerificationUseCase from an RxDataSource, the local extended-user store and the
 * PhoneCountryRepository, each fetched from the given scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneVerificationUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.PhoneVerificationUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        // This is looked up by its interface type, so Koin needs a definition bound to that
        // interface.
        val userExtendedLocalDataStore = scope.get<all.me.app.data.repository.user.IUserExtendedLocalDataStore>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.PhoneVerificationUseCase(dataSource, userExtendedLocalDataStore, phoneCountryRepository)
    }
}
