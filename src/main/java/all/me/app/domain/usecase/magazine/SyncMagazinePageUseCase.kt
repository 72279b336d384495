/*
 * Syncs one page of a magazine through the repository and maps each result to a Meta with
 * DataMapper.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncMagazinePageUseCase(private val repository: IMagazineRepository) :
	UseCase2<Meta, SyncMagazinePageUseCase.SyncMagazinePageParams>() {

	override fun buildUseCaseObservable(params: SyncMagazinePageParams): Observable<Meta> {
		// page, refresh and the nullable userId go to the repository unchanged; no range check is
		// made here, so any Int page is forwarded.
		return repository.syncMagazinePage(params.magazineId, params.userId, params.page, params.refresh)
			.map {
				DataMapper.toModel(it)
			}
	}

	class SyncMagazinePageParams(val magazineId: String,
								 val userId: String?,
								 val page: Int,
								 val refresh: Boolean)
}
