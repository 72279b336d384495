/*
 * Creates a new ConfirmPasswordResetUseCase each time Koin calls invoke. It pulls an RxDataSource
 * and a PhoneCountryRepository from the supplied scope and passes them to the constructor in that
 * order.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.ConfirmPasswordResetUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfirmPasswordResetUseCaseFactory : Function2<Scope, DefinitionParameters, ConfirmPasswordResetUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ConfirmPasswordResetUseCase {
        // The declared type is what lets Kotlin infer the reified type argument of get.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return ConfirmPasswordResetUseCase(rxDataSource, phoneCountryRepository)
    }
}
