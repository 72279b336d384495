/*
 * Wires a LogoutUseCase with the most dependencies among these factories, looking up each one in
 * the Koin scope passed to invoke. The four are an RxDataSource, AppSettings, a
 * PhoneCountryRepository and an IUserExtendedLocalDataStore.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.auth.LogoutUseCase
import all.me.core.domain.RxDataSource
import all.me.core.utils.settings.AppSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LogoutUseCaseFactory : Function2<Scope, DefinitionParameters, LogoutUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): LogoutUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val appSettings = scope.get<AppSettings>()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        val userDataStore = scope.get<IUserExtendedLocalDataStore>()
        // Here the user store comes last, after settings and the repository, whereas
        // EmailVerifyUseCaseFactory passes it second.
        return LogoutUseCase(rxDataSource, appSettings, phoneCountryRepository, userDataStore)
    }
}
