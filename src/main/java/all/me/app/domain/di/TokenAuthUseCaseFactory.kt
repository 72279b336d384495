package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.TokenAuthUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds a new TokenAuthUseCase on each call from the scope's RxDataSource and
 * PhoneCountryRepository.
 */
object TokenAuthUseCaseFactory : Function2<Scope, a_2, TokenAuthUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: a_2,
    ): TokenAuthUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return TokenAuthUseCase(rxDataSource, phoneCountryRepository)
    }
}
