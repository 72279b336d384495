/*
 * Runs a magazine recovery by id, then chains two follow-up repository reads, and reports
 * completion as a single true.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RecoverMagazineUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository,
        private val userRepository: IUserExtendedLocalDataStore,
        private val notificationRepository: NotificationRepository
) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {

    // Recovers the magazine, then refreshes its notifications and the current user's profile
    override fun buildUseCaseObservable(params: String): Observable<Boolean> {

        return magazineRepository.recoverMagazine(params)
                .flatMap { it: Boolean -> notificationRepository.hasMagazineNotification(params) }
                .flatMap { it: Boolean -> userRepository.getUserEntity(PrefUtils.getProfileIdOrEmpty()) }
                .map { true }
    }
}
