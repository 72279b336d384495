/*
 * Syncs a list of magazines for a skip/limit window and a query, logs the params, and maps each
 * repository result to a Meta.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncMagazinesUseCase(
	private val magazineRepository: IMagazineRepository
) : UseCase2<Meta, QueryRequestParams>() {

	public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
		// This log runs when the observable is built, not when it is subscribed.
		Logger.d("SyncMagazinesUseCase.buildUseCaseObservable params=$params")

		return magazineRepository.syncMagazines(params.skip, params.limit, params.query)
			.map {
				DataMapper.toModel(it)
			}
	}

	companion object
}
