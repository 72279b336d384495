/*
 * Syncs one skip/limit page of the magazines under parentId and maps each result to a Meta. Unlike
 * SyncUserMagazinesUseCase, it passes no query and logs nothing.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncUserMagazinesPageUseCase(private val magazineRepository: IMagazineRepository) :
	UseCase2<Meta, QueryRequestParams>() {

	override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
		return magazineRepository.syncUserMagazinesPage(params.parentId, params.skip, params.limit)
			.map {
				DataMapper.toModel(it)
			}
	}
}
