/*
 * Assembles an EmailVerifyUseCase from three dependencies resolved out of the given Koin scope: an
 * RxDataSource, an IUserExtendedLocalDataStore and a PhoneCountryRepository, passed positionally
 * to the constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.auth.EmailVerifyUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailVerifyUseCaseFactory : Function2<Scope, DefinitionParameters, EmailVerifyUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): EmailVerifyUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val userDataStore = scope.get<IUserExtendedLocalDataStore>()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        // The user store sits between the data source and the repository, following the
        // constructor's parameter order.
        return EmailVerifyUseCase(rxDataSource, userDataStore, phoneCountryRepository)
    }
}
