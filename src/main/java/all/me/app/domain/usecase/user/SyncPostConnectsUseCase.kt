/*
 * Syncs the connects of a post from whichever repository matches the author's collection, turning
 * each emission into Meta with DataMapper. Both repositories receive the same authorId, parentId,
 * skip and limit, and no schedulers are passed to UseCase2.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.app.utils.ListTypes.isMagazines
import all.me.app.utils.ListTypes.isUsers
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncPostConnectsUseCase(
        private val userRepository: IUserExtendedLocalDataStore,
        private val magazineRepository: IMagazineRepository
) : UseCase2<Meta, QueryRequestParams>() {

    companion object

    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        Logger.d("SyncPostConnectsUseCase.buildUseCaseObservable params=$params")
        // isUsers is checked before isMagazines, so a collection matching both goes to the user
        // repository.
        return when {
            isUsers(params.collection) -> userRepository.syncPostConnects(
                    params.authorId,
                    params.parentId,
                    params.skip,
                    params.limit)
                    .map { DataMapper.toModel(it) }
            isMagazines(params.collection) -> magazineRepository.syncPostConnects(
                    params.authorId,
                    params.parentId,
                    params.skip,
                    params.limit)
                    .map { DataMapper.toModel(it) }
            else -> {
                Logger.d("SyncPostConnectsUseCase.buildUseCaseObservable: undefined author collection=${params.collection}")
                // An unknown collection is logged and returns a stream that completes without
                // emitting, so callers get no Meta and no error.
                Observable.empty()
            }
        }
    }

}
