/*
 * Syncs the magazines under a parent id for a skip/limit window filtered by the query, logging
 * params when the observable is built and mapping each result to a Meta.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncUserMagazinesUseCase(
	private val magazineRepository: IMagazineRepository
) : UseCase2<Meta, QueryRequestParams>() {

	public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
		Logger.d("SyncUserMagazinesUseCase.buildUseCaseObservable params=$params")

		// The query is forwarded as is, and the coordinate fields of the params are ignored here.
		return magazineRepository.syncUserMagazines(params.parentId, params.skip, params.limit, params.query)
			.map {
				DataMapper.toModel(it)
			}
	}

	companion object
}
