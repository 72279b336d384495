package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncNearbyUsersUseCase(
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Meta, QueryRequestParams>() {

    companion object

    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        Logger.d("SyncNearbyUsersUseCase.buildUseCaseObservable params=$params")
        // Unlike the magazine syncs, this one sends location (lat, lng) instead of a query; an unset
        // coordinate goes as 0.0, as in the nearby posts sync. Each repository emission becomes
        // Meta through DataMapper.
        return userRepository.syncNearbyUsers(
                params.parentId,
                params.latValue,
                params.lngValue,
                params.skip,
                params.limit)
                .map { DataMapper.toModel(it) }
    }

}
