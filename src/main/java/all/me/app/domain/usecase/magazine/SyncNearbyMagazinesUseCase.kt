/*
 * Syncs magazines near a location. Latitude, longitude, parent id and a skip/limit window are
 * taken from QueryRequestParams, and each result is mapped to a Meta.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncNearbyMagazinesUseCase(
	private val magazineRepository: IMagazineRepository
) : UseCase2<Meta, QueryRequestParams>() {

	public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
		Logger.d("SyncNearbyMagazinesUseCase.buildUseCaseObservable params=$params")

		// Unlike SyncMagazinesUseCase, this call does not pass the query; only the coordinates,
		// parentId and window are used.
		return magazineRepository.syncNearbyMagazines(params.latValue, params.lngValue,
			params.parentId, params.skip, params.limit)
			.map {
				DataMapper.toModel(it)
			}
	}

	companion object
}
