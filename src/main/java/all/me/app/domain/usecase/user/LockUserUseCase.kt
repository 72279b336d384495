/*
 * Locks or unlocks a user and returns that user's refreshed model. It does this through three
 * repository calls run one after another.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.UserMapper
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class LockUserUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<User, LockUserUseCase.LockUserParams>(
    observeScheduler = schedulerProvider.loadItems()
) {

    /**
     * Each flatMap ignores the value before it and starts only when that stage emits. An error at
     * any stage ends the chain before the later loads run. Only the final getUser result is mapped
     * to a User.
     */
    public override fun buildUseCaseObservable(params: LockUserParams): Observable<User> {
        // After locking, reload the own profile and then the affected user
        return userRepository.lockUser(params.userId, params.locked)
            .flatMap { userRepository.getUser(PrefUtils.getProfileIdOrEmpty()) }
            .flatMap { userRepository.getUser(params.userId) }
            .map(UserMapper::toModel)
    }

    open class LockUserParams(val userId: String, val locked: Boolean)
    class Params(userId: String, locked: Boolean) : LockUserParams(userId, locked)
}
