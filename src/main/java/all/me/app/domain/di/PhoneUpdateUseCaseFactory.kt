/*
 * Builds PhoneUpdateUseCase by resolving three dependencies from the passed scope with explicit
 * type arguments; the parameters argument is unused.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneUpdateUseCaseFactory {
    /**
     * Builds PhoneUpdateUseCase with the same three dependencies and order as EmailUpdateUseCase
     * and PhoneVerificationUseCase.
     */
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.PhoneUpdateUseCase {
        // Lookups run in constructor order, so the first missing definition, starting with
        // RxDataSource, is the one that throws.
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val userExtendedLocalDataStore = scope.get<all.me.app.data.repository.user.IUserExtendedLocalDataStore>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.PhoneUpdateUseCase(dataSource, userExtendedLocalDataStore, phoneCountryRepository)
    }
}
