/*
 * Supplies the user queries that BaseUsersUseCase needs for listing a product's users, reading
 * from the local extended user store. Both query methods read the mutable isShort flag at call
 * time, so setShort must be called before the query it should affect.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.user.BaseUsersUseCase
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

/**
 * Показать пользователей продукта
 */
class ProductUsersUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : BaseUsersUseCase(schedulerProvider) {

    /**
     * Defaults to true until setShort changes it, and is passed to the repository unchanged.
     */
    private var isShort = true

    fun setShort(isShort: Boolean) {
        this.isShort = isShort
    }

    override fun queryUsers(params: QueryRequestParams): Observable<List<UserEntity>> {
        return userRepository.getProductUsers(
            params.parentId,
            params.skip,
            params.limit,
            params.query,
            isShort
        )
    }

    override fun registerUsers(params: BaseUsersUseCase.UserQueryParams): Observable<List<UserEntity>> {
        return userRepository.getRegisteredUsers(params.parentId, params.query, isShort)
    }
}
