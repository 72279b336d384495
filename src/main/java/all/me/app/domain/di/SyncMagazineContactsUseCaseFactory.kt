/*
 * A function-typed object usable as a Koin definition: invoke looks up IMagazineRepository without
 * a qualifier and wraps it in SyncMagazineContactsUseCase, ignoring the passed parameters.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.user.SyncMagazineContactsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each invoke builds a new SyncMagazineContactsUseCase around the scope's IMagazineRepository.
 */
object SyncMagazineContactsUseCaseFactory : ((Scope, DefinitionParameters) -> SyncMagazineContactsUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncMagazineContactsUseCase {
        // Throws if no IMagazineRepository is bound.
        val repoLocal = receiver.get<IMagazineRepository>()
        return SyncMagazineContactsUseCase(repoLocal)
    }
}
