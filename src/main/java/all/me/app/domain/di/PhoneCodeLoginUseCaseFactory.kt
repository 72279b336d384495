package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.PhoneCodeLoginUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Returns a new PhoneCodeLoginUseCase each call, passing the scope's RxDataSource and
 * PhoneCountryRepository in constructor order.
 */
object PhoneCodeLoginUseCaseFactory : Function2<Scope, a_2, PhoneCodeLoginUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: a_2,
    ): PhoneCodeLoginUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return PhoneCodeLoginUseCase(rxDataSource, phoneCountryRepository)
    }
}
