/*
 * Picks the repository that syncs post likes based on the kind of collection in the query params.
 * User collections go to the user data store and magazine collections go to the magazine
 * repository. Both results are mapped to Meta through DataMapper.toModel. Any other collection is
 * logged and returns an empty stream.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.app.utils.ListTypes
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncPostLikesUseCase(private val userRepository: IUserExtendedLocalDataStore, private val magazineRepository: IMagazineRepository) : UseCase2<Meta, QueryRequestParams>() {

    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        Logger.d("SyncPostLikesUseCase.buildUseCaseObservable params=$params")
        // The user check runs first, so a collection that both checks would accept goes to the
        // user store.
        return when {
            // Both branches pass authorId, parentId, skip and limit in the same order.
            ListTypes.isUsers(params.collection) -> userRepository.syncPostLikes(params.authorId, params.parentId, params.skip, params.limit).map { DataMapper.toModel(it) }
            ListTypes.isMagazines(params.collection) -> magazineRepository.syncPostLikes(params.authorId, params.parentId, params.skip, params.limit).map { DataMapper.toModel(it) }
            else -> {
                Logger.d("SyncPostLikesUseCase.buildUseCaseObservable: undefined author collection=${params.collection}")
                // An unknown collection returns an empty stream rather than an error, so
                // subscribers get completion with no Meta emitted.
                Observable.empty()
            }
        }
    }

    companion object {

    }
}
