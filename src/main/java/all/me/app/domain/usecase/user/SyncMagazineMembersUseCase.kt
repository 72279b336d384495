/*
 * Syncs one page of a magazine's members through the magazine repository, logging the request
 * first and turning each repository emission into Meta with DataMapper; no schedulers are passed
 * to UseCase2.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncMagazineMembersUseCase(
        private val magazineRepository: IMagazineRepository
) : UseCase2<Meta, QueryRequestParams>() {

    companion object

    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        Logger.d("SyncMagazineMembersUseCase.buildUseCaseObservable params=$params")
        // skip and limit pass straight through, so paging is left to the repository.
        return magazineRepository.syncMagazineMembers(params.parentId, params.skip, params.limit, params.query)
                .map { DataMapper.toModel(it) }
    }
}
