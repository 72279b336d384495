/*
 * Loads users for a list of ids, either by a plain fetch or by registering the ids. Each entity
 * list that is emitted is mapped to User models with UserMapper.toModels.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.UserMapper
import all.me.app.model.stats.User
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * Both schedulers are set here: execution from loadCount and observation from loadItems.
 */
class FetchUsersUseCase(
    schedulerProvider: RxDataSource,
    private val mUserRepository: IUserExtendedLocalDataStore
) : UseCase3<List<User>, List<String>, List<String>>(
    executionScheduler = schedulerProvider.loadCount(),
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildObservable(params: List<String>): Observable<List<User>> {
        return mUserRepository.getUsers(params).map(UserMapper::toModels)
    }

    override fun buildRegisterObservable(params: List<String>): Observable<List<User>> {
        return mUserRepository.registerUsers(params).map(UserMapper::toModels)
    }
}
