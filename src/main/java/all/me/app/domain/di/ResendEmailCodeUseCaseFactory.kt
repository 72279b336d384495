package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds a new ResendEmailCodeUseCase from the scope's RxDataSource and PhoneCountryRepository;
 * resolution fails if either is unregistered.
 */
object ResendEmailCodeUseCaseFactory : Function2<Scope, a_2, ResendEmailCodeUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: a_2,
    ): ResendEmailCodeUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return ResendEmailCodeUseCase(rxDataSource, phoneCountryRepository)
    }
}
