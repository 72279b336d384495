/*
 * Syncs one user from the store and, when that user is the current one, copies the entity's
 * deleted flag into preferences. It then emits true for each synced entity. buildUseCaseObservable
 * only delegates to syncUser. Results are observed on the scheduler from
 * schedulerProvider.loadItems().
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.app.utils.UrlUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncUserUseCase(schedulerProvider: RxDataSource,
                      private val repository: IUserExtendedLocalDataStore) : UseCase2<Boolean, SyncUserUseCase.SyncUserParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: SyncUserParams): Observable<Boolean> {
        return syncUser(params.userId, params.extraId)
    }

    private fun syncUser(userId: String, extraId: String?): Observable<Boolean> {
        // The preference update runs inside map, so it happens only after subscription, once per
        // emitted entity, on whichever thread emits it.
        return repository.syncUser(userId, extraId).map { userEntity ->
            // For the current user, mirror the server's deleted flag into the stored preferences
            if (UrlUtils.isCurrentUser(userId)) {
                val userDeleted = userEntity.deleted
                val prefUtilsUserDeleted = PrefUtils.isDeleted()
                Logger.d("SyncUserUseCase.syncUser userDeleted=$userDeleted, prefUtilsUserDeleted=$prefUtilsUserDeleted")
                // The preference is written only when the two flags differ, which skips a
                // redundant write when they already agree.
                if (userDeleted != prefUtilsUserDeleted) {
                    PrefUtils.setDeleted(userDeleted)
                }
            }
            // The map always yields true. Any exception thrown in it, or any upstream error,
            // reaches subscribers as a stream error instead.
            true
        }
    }

    /**
     * extraId defaults to null, so callers can pass only the user id.
     */
    class SyncUserParams(val userId: String, val extraId: String? = null)
}
