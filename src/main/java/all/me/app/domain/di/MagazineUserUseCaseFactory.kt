package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.user.SyncMagazineContactsUseCase
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Each invoke builds a new SyncMagazineContactsUseCase around the scope's IMagazineRepository.
 */
object MagazineUserUseCaseFactory : ((Scope, a_2) -> SyncMagazineContactsUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): SyncMagazineContactsUseCase {
        val repoLocal = receiver.get<IMagazineRepository>()
        return SyncMagazineContactsUseCase(repoLocal)
    }
}
